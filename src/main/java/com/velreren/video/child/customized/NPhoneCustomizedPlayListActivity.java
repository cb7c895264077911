/*
 * Phone variant of the playlist-mode page; it inherits all behaviour from
 * CustomizedPlayListActivity unchanged.
 */
package com.velreren.video.child.customized;

public class NPhoneCustomizedPlayListActivity extends CustomizedPlayListActivity {
}
