/*
 * Names where an upload comes from and maps each source to an int code: group chat 1, feed 2 and
 * self made 4, while private chat gets 3 from the block after the if chain.
 */
package com.valrovia.addon.sdk.cloud.upload.api.consts;

public enum UploadSourceType {
        SOURCE_TYPE_GROUP_CHAT,
        SOURCE_TYPE_FEED,
        SOURCE_TYPE_PRIVATE_CHAT,
        SOURCE_TYPE_SELF_MADE,;

        public int getValue(){
            if(SOURCE_TYPE_GROUP_CHAT == this){
                return 1;
            }else if(SOURCE_TYPE_FEED ==this){
                return 2;
            }else if(SOURCE_TYPE_SELF_MADE ==this){
                return 4;
            }{
                return 3;
            }
        }
    }
