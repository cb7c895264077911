/*
 * Lets the user pick one phone entry from the system contacts picker and reports the result to its
 * own app by broadcast. onCreate sets the layout and launches the picker. The result callback
 * reads the display name and number of the chosen row, then finishes the activity. onDestroy then
 * broadcasts those values with a success flag.
 */
package com.velreren.baselib.privacy.permission;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import passport.util.ExceptionLogger;
import logging.Logger2;
import privacy.ResourceIdsSecondary;

public class PrivacyContactsActivity extends FragmentActivity {

    private String contactName;
    private String phoneNumber;

    private void pickContact() {
        // Registration happens from onCreate because the androidx result API requires launchers to
        // be registered before the activity is started.
        ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Any other result code, such as a cancelled pick, leaves both fields unset and
                // still finishes below.
                if (result.getResultCode() == Activity.RESULT_OK) {

                    Intent data = result.getData();
                    if (data != null) {
                        Uri contactUri = data.getData();

                        String[] projection = {
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER};
                        try {
                            Cursor cursor = contactUri != null ? getContentResolver().
                                    query(contactUri, projection, null, null, null) : null;

                            if (cursor != null) {
                                // Only the first row is read; an empty cursor leaves the fields
                                // unset but is still closed.
                                if (cursor.moveToFirst()) {
                                    int ContactNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                                    int PhoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                    contactName = cursor.getString(ContactNameIndex);
                                    phoneNumber = cursor.getString(PhoneIndex);
                                }

                                cursor.close();
                            }
                        } catch (Exception exception) {
                            ExceptionLogger.log(exception);
                        }
                    }
                }

                Logger2.log("PrivacyContactsActivity", "name:", contactName, " phoneNumber:", phoneNumber,
                        " resultCode:", result.getResultCode());
                finish();
            }
        });

        // Picking from Phone.CONTENT_URI returns a URI for a phone data row, which is why the
        // projection above uses the Phone columns.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        launcher.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.firstResId);

        pickContact();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent from onDestroy, so it follows the finish in the result callback, and also any other
        // destruction of the activity.
        Intent intent = new Intent("qiyi.receiver.contact.listener");
        //显示匹配对应App Process进程中的Receiver
        intent.setPackage(getPackageName());

        // Success means at least one of the two values is non-empty. Otherwise empty strings and
        // false are sent, so receivers always find all three extras.
        if (!TextUtils.isEmpty(contactName) || !TextUtils.isEmpty(phoneNumber)) {
            intent.putExtra("key_contact_name", contactName);
            intent.putExtra("key_contact_ph_number", phoneNumber);
            intent.putExtra("key_contact_result", true);
        } else {
            intent.putExtra("key_contact_name", "");
            intent.putExtra("key_contact_ph_number", "");
            intent.putExtra("key_contact_result", false);
        }
        sendBroadcast(intent);
    }
}
