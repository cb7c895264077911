// Stand-in for the AR detection SDK's common configuration (the native detection engine is not
// available here): the library list and the licence file the app hands it.
package com.iqiyi.iig.shai.detectv2.bean;

public class SmileARConfig {
    public String libJson;
    public String licensePath;
}
