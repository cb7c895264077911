/*
 * Keeps an insertion-ordered list of DelegateBean configurations and skips any bean that isEquals
 * matches to one already stored. getConfigure hands out the live list, so callers' edits change
 * it.
 */
package com.iqiyi.iig.shai.delegate;

import com.iqiyi.iig.shai.delegate.bean.DelegateBean;

import java.util.ArrayList;
import java.util.List;

public class DelegateHelper {
  private List<DelegateBean> configures;

  public DelegateHelper() {
    configures  = new ArrayList<>();
  }

  public void addConfigure(DelegateBean bean) {
    for (int i = 0; i < configures.size(); i++) {
      if (configures.get(i).isEquals(bean)) {
        return;
      }
    }
    configures.add(bean);
  }

  public void clean() {
    configures.clear();
  }

  public List<DelegateBean> getConfigure() {
    return configures;
  }
}
