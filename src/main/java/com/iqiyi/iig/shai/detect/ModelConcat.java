/*
 * Packs identifier/model byte-array pairs into one direct ByteBuffer. The buffer starts and ends
 * with a marker byte and the 14-byte header. After the opening header comes the total length as
 * four little-endian bytes. Then, for each entry, it holds a one-byte identifier length, the
 * identifier, the model length as four little-endian bytes, and the model bytes.
 */
package com.iqiyi.iig.shai.detect;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;

public class ModelConcat {
  public final static byte[]  MODEL_HEADER = {'q','i','y','i','_','m','o','d','e','l','_','c','o','n'};
  public final static byte MODEL_HEADER_LEN = 14;
  public static final int MODEL_INDETIFY_HEADER_LEN = 1;
  public static final int MODEL_INDETIFY_TOTAL_LEN = 1;
  public static final int MODEL_INDETIFY_MODEL_LEN=4;


  /**
   * 合并模型数据，格式如下:
   * |1byte（标识位）|模型头|4byte（全部模型长度）|1byte(标识位）|标识模型n|4byte（标识模型长度）|模型数组n|1byte（标识位）|模型头|
   * @return 合并后的模型数据
   */
  public static ByteBuffer modelConcat(Map<byte[],byte[]> modelList ){
    // The fixed part is 14+14+1+1+4 = 34. One entry with a 3-byte identifier and a 10-byte model
    // adds 1+3+4+10, giving 52, written as bytes 52, 0, 0, 0.
    int allLen=MODEL_HEADER_LEN+MODEL_HEADER_LEN+ MODEL_INDETIFY_HEADER_LEN+MODEL_INDETIFY_HEADER_LEN+MODEL_INDETIFY_MODEL_LEN;
    // byte[] keys compare by identity, so two arrays with equal contents stay separate entries.
    for(byte[] ident :modelList.keySet()){
      allLen++;//标识位
      allLen+=ident.length;//标识数组
      allLen+=MODEL_INDETIFY_MODEL_LEN;//标识模型长度标识位
      allLen+=modelList.get(ident).length;//标识模型数组
    }
    ByteBuffer buffer = ByteBuffer.allocateDirect(allLen);
    int round=0;
    buffer.put(MODEL_HEADER_LEN);//1（标识位）
    Log.e("qyar","java ptr ="+round+"value = "+buffer.get(round));
    round++;
    buffer.put(MODEL_HEADER);//模型头
    round+= MODEL_HEADER_LEN;
    buffer.put((byte) (allLen&0xff));//全部模型长度
    buffer.put((byte) ((allLen>>8)&0xff));//全部模型长度
    buffer.put((byte) ((allLen>>16)&0xff));//全部模型长度
    buffer.put((byte) ((allLen>>24)&0xff));//全部模型长度
    round+=4;
    Log.e("qyar","java total len = "+allLen+"  "+(allLen&0xff) +" : "+((allLen>>8)&0xff)+":"+((allLen>>16)&0xff)+":"+((allLen>>24)&0xff));

    //1byte（标识位） 标识模型n 4byte（标识模型长度） 模型数组n
    for(byte[] ident :modelList.keySet()){
      // Only the low 8 bits of the identifier length are stored, so a 300-byte identifier is
      // recorded as 44.
      buffer.put((byte) (ident.length&0xff));
      Log.e("qyar","java ptr ="+round+"value = "+buffer.get(round));
      round++;
      buffer.put(ident);
      round +=ident.length;
      int len=modelList.get(ident).length;
      buffer.put((byte) (len&0xff));
      buffer.put((byte) ((len>>8)&0xff));
      buffer.put((byte) ((len>>16)&0xff));
      buffer.put((byte) ((len>>24)&0xff));
      buffer.put(modelList.get(ident));
      round+=4+modelList.get(ident).length;
      Log.e("qyar","java modelLen len = "+len+"  "+(len&0xff) +" : "+((len>>8)&0xff)+":"+((len>>16)&0xff)+":"+((len>>24)&0xff));
    }


    buffer.put(MODEL_HEADER_LEN);//1（标识位）
    round+=1;
    buffer.put(MODEL_HEADER);
    round+=MODEL_HEADER_LEN;
    Log.e("qyar","test model len = "+round);
    // The buffer is returned without a flip, so its position equals allLen.
    return buffer;
  }
}
