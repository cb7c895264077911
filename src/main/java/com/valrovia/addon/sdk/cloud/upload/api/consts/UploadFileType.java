/*
 * Names the kind of media being uploaded and maps each kind to an int code from 0 for default to 3
 * for video, with valueOf(int) as the reverse mapping.
 */
package com.valrovia.addon.sdk.cloud.upload.api.consts;

public enum UploadFileType {
    UPLOAD_FILE_TYPE_DEFAULT,
    UPLOAD_FILE_TYPE_IMAGE,
    UPLOAD_FILE_TYPE_AUDIO,
    UPLOAD_FILE_TYPE_VIDEO,;

    /**
     * Codes are image 1, audio 2 and video 3, with DEFAULT getting 0 from the else branch.
     */
    public int getValue(){
        if(UPLOAD_FILE_TYPE_IMAGE  == this){
            return 1;
        }else if(UPLOAD_FILE_TYPE_AUDIO ==this){
            return 2;
        }else if(UPLOAD_FILE_TYPE_VIDEO ==this){
            return 3;
        }else{
            return 0;
        }
    }

    public boolean isImage(){
        return UPLOAD_FILE_TYPE_IMAGE == this;
    }

    public boolean isAudio(){
        return UPLOAD_FILE_TYPE_AUDIO == this;
    }

    public boolean isVideo(){
        return UPLOAD_FILE_TYPE_VIDEO ==this;
    }

    public boolean isDefault(){
        return UPLOAD_FILE_TYPE_DEFAULT == this;
    }


    /**
     * Any code outside 1 to 3 maps to DEFAULT, so valueOf(getValue()) gives back the same constant
     * for each one; for example, 7 gives DEFAULT.
     */
    public static UploadFileType valueOf(int type){
        UploadFileType fileType;
        switch (type){
            case 1:
                fileType = UPLOAD_FILE_TYPE_IMAGE;
                break;
            case 2:
                fileType = UPLOAD_FILE_TYPE_AUDIO;
                break;
            case 3:
                fileType = UPLOAD_FILE_TYPE_VIDEO;
                break;
            default:
                fileType = UPLOAD_FILE_TYPE_DEFAULT;
                break;

        }
        return fileType;
    }
}
