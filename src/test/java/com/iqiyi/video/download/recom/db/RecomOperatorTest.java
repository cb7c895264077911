package com.iqiyi.video.download.recom.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.iqiyi.video.download.recom.db.bean.RecomBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The recommendation table: rows written through the operator come back by id and by click count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecomOperatorTest {

    private RecomOperator operator;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(RecomContentProvider.class)
                .create(RecomContentProvider.getAuthority(app));
        operator = new RecomOperator(app);
    }

    private static RecomBean bean(int id, String name, int clicks) {
        RecomBean bean = new RecomBean();
        bean.setBizId(id);
        bean.setBizName(name);
        bean.setBizClick(clicks);
        bean.setBizTime(1000L * id);
        return bean;
    }

    @Test
    public void storedRowsAnswerByIdAndByClicks() {
        assertEquals(2, operator.insert(Arrays.asList(bean(1, "cartoons", 3), bean(2, "songs", 7))));

        assertEquals("cartoons", operator.queryBizInfo(1).getBizName());
        assertNull(operator.queryBizInfo(9));
        List<RecomBean> top = operator.queryTopN(1);
        assertEquals(1, top.size());
        assertEquals(2, top.get(0).getBizId());
        assertEquals(7, top.get(0).getBizClick());
    }
}
