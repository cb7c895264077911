package com.iqiyi.video.download.qsv;

public class QsvParser$QsvParam {
    
    final QsvParser this$0;
    
    String strVideoID;           // 视频标识
    long dwAuthBegin;            // 授权开始时间
    long dwAuthEnd;              // 授权结束时间
    String strAuthBegin;         // 授权开始时间
    String strAuthEnd;           // 授权结束时间

    // 主信息
    int iMainType;               // 类型
    String strAlbumDesc;         // 专辑简介
    String strMovieName;         // 名称
    long iSourceID;              // 来源
    long iAlbumID;               // 专辑ID
    long iTvID;                  // TV ID
    String strLowVID;
    String strMidVID;
    String strHighVID;
    String str720PVID;           // 720P
    String str1080PVID;          // 1080P
    int iPlayLength;             // 时长
    String strIssueTime;         // 发行日期
    int iPlayCount;              // 播放次数
    String strUpdateTime;        // 最后修改日期
    String strDirector;          // 导演
    String strActors;            // 演员
    String strFastVID;
    long iTotalBytes;            // 视频占用空间

    // 分集信息
    String strSetDesc;           // 分集简介
    int iSetCount;               // 总集数
    int iSetID;                  // 集ID

    // 其他信息
    int iStorageTp;              // 存储类型
    int iDefinition;             // 分辨率

    float fScore;                // 评分

    boolean bFlower;             // 是否有鲜花

    boolean bExternalLogo;

    String strMainActors;        // 领衔主演
    
    public QsvParser$QsvParam(QsvParser this$0) {
        this.this$0 = this$0;
    }
}
