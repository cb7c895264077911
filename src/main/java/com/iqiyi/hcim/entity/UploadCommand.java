package com.iqiyi.hcim.entity;

/**
 * Server command 4: asks the SDK to upload its log (an internal command, not handed to the app).
 */
public class UploadCommand extends BaseCommand {

    public UploadCommand() {
        super("");
    }
}
