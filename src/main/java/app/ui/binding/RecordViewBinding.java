/*
 * Binds a recording panel placed directly inside a caller's parent: a RecyclerView, a close button
 * image, an AIChatRecordView and an icon. inflate attaches the layout content to parent and binds
 * parent itself, so getRoot returns the caller's view. bind checks the four children in order and
 * throws, naming the first that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.cocos.aichat.view.AIChatRecordView;
import com.velreren.video.child.imageloader.FrescoImageView;

public final class RecordViewBinding implements androidx.viewbinding.ViewBinding {
    private final View rootView;

    public final RecyclerView listView;

    public final FrescoImageView closeButton;

    public final AIChatRecordView recordView;

    public final ImageView iconImage;

    private RecordViewBinding(View rootView, RecyclerView listView,
            FrescoImageView closeButton, AIChatRecordView recordView,
            ImageView iconImage) {
        this.rootView = rootView;
        this.listView = listView;
        this.closeButton = closeButton;
        this.recordView = recordView;
        this.iconImage = iconImage;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RecordViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // parent cannot be null because it is both the attach target and the view that bind
        // searches. This check fails before any inflation work is done.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the content to parent immediately. The view it returns
        // is not used.
        inflater.inflate(2131558604, parent);
        return bind(parent);
    }

    public static RecordViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = 2131362836;
            // The list is typed as a plain RecyclerView. Any RecyclerView subclass with this ID is
            // accepted by the cast.
            RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The close button is found through a named resource constant rather than a literal,
            // but it follows the same rule: null breaks out, and a wrong class throws
            // ClassCastException.
            id = R.id.close_btn;
            FrescoImageView closeButton = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131367591;
            AIChatRecordView recordView = (AIChatRecordView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recordView == null) {
                break missingId;
            }

            id = 2131370209;
            ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // rootView is stored without a cast, so any View can serve as the root. Only the four
            // children are type-checked.
            return new RecordViewBinding(rootView, listView, closeButton, recordView, iconImage);
        }
        // id holds the ID of the failed lookup. getResourceName makes it readable in the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
