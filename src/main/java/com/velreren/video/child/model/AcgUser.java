/*
 * Holds three public int fields as a plain record, with no methods.
 */
package com.velreren.video.child.model;

public class AcgUser
{
  //gacg主键
  public int userId;

  //gacg等级
  public int level;

  //gacg总积分
  public int totalScore;
}
