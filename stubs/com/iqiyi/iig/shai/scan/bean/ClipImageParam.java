// Stand-in for the AR scan SDK's clip parameters (the native engine that reads them is not
// available here); the engine's native clip call takes it as it is.
package com.iqiyi.iig.shai.scan.bean;

public class ClipImageParam {
}
