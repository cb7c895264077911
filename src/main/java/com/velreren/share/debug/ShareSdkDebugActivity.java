/*
 * Debug screen that lets a tester pick one content kind with radio buttons and target platforms
 * with checkboxes, then passes a ShareParams built from hard-coded sample data to
 * ShareModule.startShare. Each share method fills in one content kind, attaches callbacks that log
 * or toast results, and applies the same platform-ordering rule. onClick is the single dispatcher
 * for four views: the share button, a stored block toggle, a report sample sent through the
 * host-process share module, and a movie-share sample that first gets a request id from IShareApi
 * before it sends its ShareBean.
 */
package com.velreren.share.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.velreren.video.child.R;
import app.share3.ShareModule;
import app.share3.ShareResIds2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.android.corejar.deliver.share.CustomizedSharedItem;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.widget.Unit;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.api.IShareApi;
import org.velreren.video.module.icommunication.ModuleManager;

import app.share7.ShareUtils;

import logging.Logger;

/**
 * Registered as the click listener for four views in initView, so onClick must tell them apart by
 * view id.
 */
public class ShareSdkDebugActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Content-kind selectors; shareWithSelectedPlatforms tests them in a fixed order and acts only
     * on the first one that is checked.
     */
    private RadioButton mRbShareVideo;
    private RadioButton mRbShareImage;
    private RadioButton mRbShareWebpage;
    private RadioButton mRbRalriNix;
    private RadioButton mRbShareText;

    private RadioButton mRbShareMiniApp;

    /**
     * Platform selectors, each mapped to one fixed platform key string when the share list is
     * built.
     */
    private CheckBox mCbWx;
    private CheckBox mCbWxPyq;
    private CheckBox mCbQq;
    private CheckBox mCbQqZone;
    private CheckBox mCbSinaWb;
    private CheckBox mCbShowPaopao;
    /**
     * The state of this box, not mCbShowPaopao's, is what reaches the share methods as
     * isShowPaopao.
     */
    private CheckBox mCbEditor;
    /**
     * Mirrors the flag kept by ShareUtils.isBlockNotRpage and setBlockNotRpage; it is loaded in
     * initView and written back on every click.
     */
    private CheckBox mBlockShowReturnPage;

    /**
     * Clicking mTvShare starts a share with the current selections; mTvReport starts the
     * movie-share sample.
     */
    private TextView mTvShare;
    private TextView mTvReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks up views in
        // it.
        setContentView(R.layout.activity_share_sdk_debug);
        initView();
    }

    /**
     * Binds views by ShareResIds2 ids and wires listeners; only tv_share, cb_block_rpage,
     * btn_negative_feedback and tv_movie_share get this activity as listener, while the other
     * boxes are only read at share time.
     */
    private void initView() {
        mRbShareVideo = findViewById(ShareResIds2.rb_share_video);
        mRbRalriNix = findViewById(ShareResIds2.rb_share_gif);
        mRbShareImage = findViewById(ShareResIds2.rb_share_image);
        mRbShareWebpage = findViewById(ShareResIds2.rb_share_webpage);
        mRbShareMiniApp = findViewById(ShareResIds2.rb_share_mini_app);
        mRbShareText = findViewById(ShareResIds2.rb_share_text);
        mTvShare = findViewById(ShareResIds2.tv_share);
        mCbWx = findViewById(ShareResIds2.cb_wx);
        mCbWxPyq = findViewById(ShareResIds2.cb_wx_pyq);
        mCbQq = findViewById(ShareResIds2.cb_qq);
        mCbQqZone = findViewById(ShareResIds2.cb_qq_zone);
        mCbSinaWb = findViewById(ShareResIds2.cb_sina);
        mCbShowPaopao = findViewById(ShareResIds2.cb_paopao);
        mCbEditor = findViewById(ShareResIds2.cb_editor);

        mBlockShowReturnPage = findViewById(ShareResIds2.cb_block_rpage);
        mTvReport = findViewById(ShareResIds2.tv_movie_share);
        mTvShare.setOnClickListener(this);

        // Shows the currently stored flag; setChecked does not fire a click listener, so nothing
        // is written back here.
        mBlockShowReturnPage.setChecked(ShareUtils.isBlockNotRpage(this));
        mBlockShowReturnPage.setOnClickListener(this);

        // The feedback button is not kept in a field because only its click is needed.
        findViewById(ShareResIds2.btn_negative_feedback).setOnClickListener(this);

        mTvReport.setOnClickListener(this);
    }

    /**
     * Collects checked platform keys, reads the editor box as the bubble flag, and routes both to
     * the share method of the first checked content kind; if no content radio is checked, nothing
     * is shared.
     */
    private void shareWithSelectedPlatforms() {
        // Order follows the if-chain below, not the order the boxes were ticked: ticking sina and
        // then qq still gives [qq, sina].
        List<String> platfroms = new ArrayList<String>();

        if (mCbWx.isChecked()) {
            platfroms.add("wechat");
        }
        if (mCbWxPyq.isChecked()) {
            platfroms.add("wechat_pyq");
        }
        if (mCbQq.isChecked()) {
            platfroms.add("qq");
        }
        if (mCbQqZone.isChecked()) {
            platfroms.add("qqzone");
        }
        if (mCbSinaWb.isChecked()) {
            platfroms.add("sina");
        }
        if (mCbShowPaopao.isChecked()) {
            platfroms.add("paopao");
        }

        // Logs the list through its toString, for example platform=[wechat, qq].
        Logger.debug("ShareComponetSdkDebugAc", "platform=" + platfroms);

        boolean showPaopao = mCbEditor.isChecked();

        // A chained else-if, so at most one share method runs per click even if several radios
        // were checked.
        if (mRbShareVideo.isChecked()) {
            // 分享视频
            shareVideo(platfroms, showPaopao);
        } else if (mRbShareImage.isChecked()) {
            // 分享图片
            shareImage(platfroms, showPaopao);
        } else if (mRbShareWebpage.isChecked()) {
            // 分享网页
            shareWebpage(platfroms, showPaopao);
        } else if (mRbRalriNix.isChecked()) {
            // 分享动图
            ralriNix(platfroms, showPaopao);
        } else if (mRbShareText.isChecked()) {
            // 分享文字
            shareText(platfroms, showPaopao);
        } else if (mRbShareMiniApp.isChecked()) {
            // 分享微信小程序
            shareMiniApp(platfroms, showPaopao);
        }
    }

    /**
     * Shares a mini-program item: the path and image URL go into a Bundle under the keys
     * mini_app_path and mini_app_img_url and reach ShareParams through miniAppBundle, alongside a
     * title, description, cover image and page url.
     */
    private void shareMiniApp(List<String> platfroms, boolean isShowPaopao) {
        Bundle bundle = new Bundle();
        bundle.putString("mini_app_path", "pages/video/video?qipuId=11298454000&aid=212447801&vfm=m_392_jxf");

        bundle.putString("mini_app_img_url", "http://images.example/u6/image/20200113/ca/c9/shh_11298454000_sh_706_m11742.jpg");
        ShareParams.Builder paramsBuild = new ShareParams.Builder();
        paramsBuild.title("分享的标题")
                .description("分享的内容")
                .imgUrl("http://pictures.example/common/20151208/87b50785390941e58c30b681d82d76b9.png")
                .url("http://www.baidu.com")
                .shareType("mini_app")
                .miniAppBundle(bundle)
        ;

        // The toast shows the prefix followed by the platform and then the code with no separator
        // between them.
        paramsBuild.shareResultListener(new ShareParams.IOnShareResultListener() {
            @Override
            public void onShareResult(String platform, String code) {
                Unit.makeText(ShareSdkDebugActivity.this, "收到的回调是" + platform + code, Toast.LENGTH_SHORT).show();
            }
        }).shareItemClickListener(new ShareParams.IOnShareItemClickListener() {
            @Override
            public void onShareItemClick(String platform) {
                // Only the bubble item gets a toast; clicks on any other platform pass without
                // feedback.
                if ("paopao".equals(platform)) {
                    Unit.makeText(ShareSdkDebugActivity.this, "点击了泡泡", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An explicit platform list takes precedence: showPaopao is applied only when no platform
        // box is ticked, so ticking qq plus the editor box sends just the order [qq] with no
        // showPaopao call.
        if (platfroms.size() > 0) {
            paramsBuild.orderPlatfroms(platfroms.toArray(new String[platfroms.size()]));
        } else if (isShowPaopao) {
            paramsBuild.showPaopao(true);
        }

        // The builder is turned into params only here, after the listeners and the platform rule
        // have been applied to it.
        ShareModule.startShare(this, paramsBuild.build());
    }

    /**
     * Text share sets only a title and a type; no description, image or url is supplied, unlike
     * the other kinds.
     */
    private void shareText(List<String> platfroms, boolean isShowPaopao) {
        ShareParams.Builder paramsBuild = new ShareParams.Builder();
        paramsBuild.title("分享的文本")
                .shareType("text")
        ;

        paramsBuild.shareResultListener(new ShareParams.IOnShareResultListener() {
            @Override
            public void onShareResult(String platform, String code) {
                // Logs the platform and code as separate parts before showing the same pair in a
                // toast.
                Logger.debugParts("ShareComponetSdkDebugAc", "share result s=" + platform, "s1=" + code);
                Unit.makeText(ShareSdkDebugActivity.this, "收到的回调是" + platform + code, Toast.LENGTH_SHORT).show();
            }
        });

        if (platfroms.size() > 0) {
            paramsBuild.orderPlatfroms(platfroms.toArray(new String[platfroms.size()]));
        } else if (isShowPaopao) {
            paramsBuild.showPaopao(true);
        }

        paramsBuild.build();

        ShareModule.startShare(this, paramsBuild.build());
    }

    /**
     * Shares an animated image described by title, description and image URL with shareType gif
     * and no page url.
     */
    private void ralriNix(List<String> platfroms, boolean isShowPaopao) {
        ShareParams.Builder paramsBuild = new ShareParams.Builder();
        paramsBuild.title("分享的动图")
                .description("分享的动图内容")
                .imgUrl("http://images.example/image/20200119/51/8a/a_100079340_m_601_m17_284_160.jpg")
                .shareType("gif")
        ;

        paramsBuild.shareResultListener(new ShareParams.IOnShareResultListener() {
            @Override
            public void onShareResult(String platform, String code) {
                Logger.debugParts("ShareComponetSdkDebugAc", "share result s=" + platform, "s1=" + code);
                Unit.makeText(ShareSdkDebugActivity.this, "收到的回调是" + platform + code, Toast.LENGTH_SHORT).show();
            }
        });

        if (platfroms.size() > 0) {
            paramsBuild.orderPlatfroms(platfroms.toArray(new String[platfroms.size()]));
        } else if (isShowPaopao) {
            paramsBuild.showPaopao(true);
        }

        ShareModule.startShare(this, paramsBuild.build());
    }

    /**
     * Video share carries a page url and, in addition to the result listener, an item-click
     * listener that logs which platform entry was tapped.
     */
    private void shareVideo(List<String> platfroms, boolean isShowPaopao) {
        ShareParams.Builder paramsBuild = new ShareParams.Builder();
        paramsBuild.title("分享的视频")
                .description("分享的视频内容")
                .imgUrl("http://images.example/image/20200119/51/8a/a_100079340_m_601_m17_284_160.jpg")
                .url("http://videos.example/v_19rw6qb4po.html?key=69842642483add0a63503306d63f0443&msrc=3_31_56&aid=212447801&tvid=11298454000&cid=2&identifier=weixinv1&ftype=27&subtype=1&vip_pc=0&vip_tpc=1&isrd=1")
                .shareType("video")
        ;

        paramsBuild.shareResultListener(new ShareParams.IOnShareResultListener() {
            @Override
            public void onShareResult(String platform, String code) {
                Logger.debugParts("ShareComponetSdkDebugAc", "share result s=" + platform, "s1=" + code);
                Unit.makeText(ShareSdkDebugActivity.this, "收到的回调是" + platform + code, Toast.LENGTH_SHORT).show();
            }
        });

        paramsBuild.shareItemClickListener(new ShareParams.IOnShareItemClickListener() {
            @Override
            public void onShareItemClick(String platform) {
                // Known keys log a short label; any other key, such as paopao, falls to default
                // and is logged unchanged.
                switch (platform) {
                    case "wechat":
                        Logger.debug("ShareComponetSdkDebugAc", "platform=wx");
                        break;

                    case "wechat_pyq":
                        Logger.debug("ShareComponetSdkDebugAc", "platform=wxpyq");
                        break;

                    case "qq":
                        Logger.debug("ShareComponetSdkDebugAc", "platform=qq");
                        break;

                    case "qqzone":
                        Logger.debug("ShareComponetSdkDebugAc", "platform=qqzone");
                        break;

                    case "sina":
                        Logger.debug("ShareComponetSdkDebugAc", "platform=sina");
                        break;

                    default:
                        Logger.debug("ShareComponetSdkDebugAc", "platform=" + platform);
                }
            }
        });

        // Same precedence as the other kinds: a non-empty list becomes the platform order and the
        // bubble flag is then ignored.
        if (platfroms.size() > 0) {
            paramsBuild.orderPlatfroms(platfroms.toArray(new String[platfroms.size()]));
        } else if (isShowPaopao) {
            paramsBuild.showPaopao(true);
        }

        ShareModule.startShare(this, paramsBuild.build());
    }

    /**
     * Image share follows the gif flow but uses shareType image.
     */
    private void shareImage(List<String> platfroms, boolean isShowPaopao) {
        ShareParams.Builder paramsBuild = new ShareParams.Builder();
        paramsBuild.title("分享的图片")
                .description("分享的图片内容")
                .imgUrl("http://images.example/image/20200119/51/8a/a_100079340_m_601_m17_284_160.jpg")
                .shareType("image")
        ;

        paramsBuild.shareResultListener(new ShareParams.IOnShareResultListener() {
            @Override
            public void onShareResult(String platform, String code) {
                Logger.debugParts("ShareComponetSdkDebugAc", "share result s=" + platform, "s1=" + code);
                Unit.makeText(ShareSdkDebugActivity.this, "收到的回调是" + platform + code, Toast.LENGTH_SHORT).show();
            }
        });

        if (platfroms.size() > 0) {
            paramsBuild.orderPlatfroms(platfroms.toArray(new String[platfroms.size()]));
        } else if (isShowPaopao) {
            paramsBuild.showPaopao(true);
        }

        paramsBuild.build();

        ShareModule.startShare(this, paramsBuild.build());
    }

    /**
     * Webpage share supplies title, description, thumbnail and target url with shareType webpage.
     */
    private void shareWebpage(List<String> platfroms, boolean isShowPaopao) {
        ShareParams.Builder paramsBuild = new ShareParams.Builder();
        paramsBuild.title("分享的网页")
                .description("分享的网页内容")
                .imgUrl("http://pictures.example/common/20151208/87b50785390941e58c30b681d82d76b9.png")
                .url("http://www.baidu.com")
                .shareType("webpage")
        ;

        paramsBuild.shareResultListener(new ShareParams.IOnShareResultListener() {
            @Override
            public void onShareResult(String platform, String code) {
                Logger.debugParts("ShareComponetSdkDebugAc", "share result s=" + platform, "s1=" + code);
                Unit.makeText(ShareSdkDebugActivity.this, "收到的回调是" + platform + code, Toast.LENGTH_SHORT).show();
            }
        });

        if (platfroms.size() > 0) {
            paramsBuild.orderPlatfroms(platfroms.toArray(new String[platfroms.size()]));
        } else if (isShowPaopao) {
            paramsBuild.showPaopao(true);
        }

        paramsBuild.build();

        ShareModule.startShare(this, paramsBuild.build());
    }

    /**
     * Dispatches by view id, since one listener serves all four clickable views; clicks from any
     * other id do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ShareResIds2.tv_share) {
            shareWithSelectedPlatforms();
        } else if (id == ShareResIds2.cb_block_rpage) {
            // The checkbox has already toggled when onClick runs, so isChecked returns the new
            // state that is then stored.
            boolean blockShowHome = mBlockShowReturnPage.isChecked();
            ShareUtils.setBlockNotRpage(ShareSdkDebugActivity.this, blockShowHome);
        } else if (id == ShareResIds2.btn_negative_feedback) {
            //举报插件分享调用示例
            ShareBean bean = new ShareBean();
            // Four entries under fixed keys: nfc and tunnel carry JSON text, h5FeedbackInfo
            // carries the page id and feedbackType the type code.
            HashMap<String, Object> feedbackParams = new HashMap<>();
            String nfc = "[{\"id\":11000,\"o\":1,\"c\":[{\"o\":1,\"id\":11001,\"n\":\"低俗色情\"},{\"o\":2,\"id\":11002,\"n\":\"不实信息\"},{\"o\":3,\"id\":11003,\"n\":\"违法信息\"},{\"o\":4,\"id\":11999,\"n\":\"其他\"}],\"n\":\"举报\"},{\"id\":10000,\"o\":2,\"c\":[{\"o\":1,\"id\":10001,\"n\":\"不感兴趣\"},{\"o\":2,\"id\":10002,\"n\":\"内容质量差\"},{\"o\":3,\"id\":10003,\"n\":\"重复或相似内容\"}],\"n\":\"不喜欢\"}]";
            String nfId = "5000001239909";//反馈页面ID
            String feedType = "1";
            String tunnel = "{\"env\":{\"debugTime\":298,\"cupidUserId\":\"86909603407415\",\"clientIp\":\"10.49.23.26\",\"mmaSwitch\":0},\"downloadToolType\":0,\"trackingExtInfo\":\"fe_plt:0;\",\"uniqueId\":\"553d5087b325235400a9614f1f8ca2c8327937\",\"downloadStart\":{\"thirdParty\":[]},\"downloaded\":{\"thirdParty\":[]},\"installed\":{\"thirdParty\":[]},\"close\":{\"cupid\":[\"http://tracking.example/track2?a=4&abtm=507%3Ab04%7C1003%3Ab01%7C1002%3Ab01%7C399%3AB%7C468%3AB%7C234%3AB%7C269%3AH%7C439%3AB%7C505%3Ab01&aci=-1&adt=100&ag=603&agp=0.910000&as=1&ast=170&av=1710000000002&b=1655785563&c=ee4005c65b7354f94a208be6d41f6b2b&city=0&cou=0&cv=13.6.0&d=9111111115121&dbu=0&dr=54000&e=MTAuMy4yMjEuMTE&f=5AF07CA3%2D8C93%2D4401%2DA54A%2D9D02A2DAE1BC&g=5AF07CA3%2D8C93%2D4401%2DA54A%2D9D02A2DAE1BC&gd=2&gdp=0.910000&gip=MTAuMy4yMzAuMTY1&gisp=12&i=qc_100001_100070&ian=1&if=5AF07CA3%2D8C93%2D4401%2DA54A%2D9D02A2DAE1BC&iv=0&ivm=0&j=30001&kp=5AF07CA3%2D8C93%2D4401%2DA54A%2D9D02A2DAE1BC&l=69842642483add0a63503306d63f0443&lgt=116.35652&ltt=40.07577&m=OE106&msr=1&mvpt=0&nfid=CUPID_NFID&o=0&osv=12%2E1%2E4&ou=88cd73d034e325e07c657db3911cc96dadabc376&p=1000000000612&plt=0&po=1&pro=0&ps=0&q=5000001095577&qap=0&r=89f159e7fe600084e7b2273923f24017&ri=438be094326656186fe03ab1d5e98c48&rt=1585562869&s=9331318a9484065de32d8715bca004cd&sb=0&st=174444&sv=5.74.001&t=1000000003023&ta=b04&tpt=0&tst=6dee8c6c6ddf90f27ee291754b4287d7&u=1&usi=Sdb85a5806028cc93e5609d58c710d390&uvpt=0&v=9111111115121&vcab=b01&ve=1&w=1&y=1&z=0&eti=fe%5Fplt%3A0%3Bfe%5Fofs%3A1%3Bhmpm%3A%2D1%3Bhmv%3A%2D1%3Bmps%3A0%3Botp%3A2\"],\"thirdParty\":[]}}";

            feedbackParams.put("nfc", nfc);
            feedbackParams.put("tunnel", tunnel);
            feedbackParams.put("h5FeedbackInfo", nfId);
            feedbackParams.put("feedbackType", feedType);

            bean.setNegativeFeedbackParams(feedbackParams);
            // The bean carries the platform key report and a fixed tvid together with the feedback
            // map set just above.
            bean.setPlatform("report");
            bean.setTvid("327937");

            // This bean goes through sendDataToHostProcessModule, unlike the movie sample, which
            // uses sendDataToModule.
            ModuleManager.getInstance().getShareModule().sendDataToHostProcessModule(bean);
        } else if (id == ShareResIds2.tv_movie_share) {
            String requestTvid = "4496640931409000";
            // Obtained through the v2 ModuleManager by the name share, a lookup separate from
            // ModuleManager.getInstance, which is used to send the beans.
            IShareApi mShareApi = org.velreren.video.module.v2.ModuleManager.getModule("share", IShareApi.class);
            String rpage = "half_ply";
            String block = "baseline_dialog";
            // Share data is initialised first so that the returned id can be stored on the bean;
            // the same rpage string is passed here and to setRpage, so both calls name the same
            // page.
            String shareDataRequestId = mShareApi.initShareDataV2(requestTvid, 0, rpage, block, null, null);

            ShareBean shareBean = new ShareBean();
            shareBean.setMode(3);
            shareBean.setNewMovieShare(true);

            List<CustomizedSharedItem> fromSharedItemList = new ArrayList<>();
            // One custom entry keyed grant, with null as its second argument, goes into the first
            // row; clicks on it reach the listener below by position, and that listener only logs
            // them.
            fromSharedItemList.add(new CustomizedSharedItem("grant", null));
            shareBean.setFirstRowCustomizedShareItems(fromSharedItemList);
            shareBean.setCustomizedShareItemClickListener(position -> {
                Logger.verbose("ceshi", "click position " + position);
            });

            // Title, dialog subtitle and description reuse one string; poster display is turned on
            // and the bitmap URL supplies its image.
            shareBean.setRpage(rpage);
            shareBean.setShowPoster(true);
            shareBean.setTitle("《小屁孩日记（动画版）》预告片");
            shareBean.setDialogSubTitile("《小屁孩日记（动画版）》预告片");
            shareBean.setDes("《小屁孩日记（动画版）》预告片");
            shareBean.setBitmapUrl("http://photos.example/image/20220726/99/8a/v_168534781_m_601.webp");
            // Links the bean to the share data initialised above through the id returned by
            // initShareDataV2.
            shareBean.setShareDataRequestId(shareDataRequestId);
            shareBean.setUrl("https://videos.example/other/CloudCinemaShare.html?tv_id=4522310238498400&album_id=4522310238498400&p1=2_22_222&social_platform=weibo&vfm=m_554_xlwb&_psc=801c5919c4af41ad9297c1608865e8b5");
            // Sent with sendDataToModule rather than the host-process variant used for the report
            // sample.
            ModuleManager.getInstance().getShareModule().sendDataToModule(shareBean);
        }
    }
}
