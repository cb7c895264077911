/*
 * Holds a stock's name, code and market, its price and change, and a change rate derived from
 * those two. parse reads the JSON keys and passes price and change to update, which also computes
 * the rate. toJson writes every field except changeRate. isEqualTo compares names only.
 */
package data;

import app.result.ActionResult2;
import pinyin.NullSafeEquals;

import org.json.JSONObject;

/**
 * 股票行情
 */
public class StockQuote implements ActionResult2.Info {

  public String name;
  public String code;
  public String market;
  private double price;
  private double change;
  private double changeRate;

  public StockQuote() {

  }

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("name", name);
      json.put("code", code);
      json.put("price", price);
      json.put("change", change);
      json.put("market", market);
      return json;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public boolean isEqualTo(ActionResult2.Info data) {
    if (data == null || !(data instanceof StockQuote)) {
      return false;
    }
    StockQuote stock = (StockQuote) data;
    return NullSafeEquals.areEqual(name, stock.name);
  }

  /**
   * The parameters are named low and settlement, but they are stored as price and change, which is
   * how parse passes them.
   */
  public void update(double low, double settlement) {
    double price2 = low;
    double settlement1 = settlement;
    this.price = price2;
    this.change = settlement1;
    // The previous close is the price minus the change.
    double lastClose = price2 - settlement1;
    // A zero previous close would cause a division by zero, so the rate is set to 0.
    if (lastClose == 0) {
      this.changeRate = 0.0;
    } else {
      // The rate is a percentage truncated to two decimals. For example, price 10.5 and change 0.5
      // give a close of 10.0; then 0.5 * 10000 / 10 = 500, and 500 / 100.0 = 5.0.
      int integerNumber = (int) (settlement1 * 10000.0 / lastClose);
      this.changeRate = integerNumber / 100.0;
    }
  }

  @Override
  public boolean parse(JSONObject json) {
    name = json.optString("name", "");
    code = json.optString("code", "");
    double price = json.optDouble("price", 0);
    double change = json.optDouble("change", 0);
    market = json.optString("market", "");
    update(price, change);
    // Always reports success. Missing keys become empty strings or 0.
    return true;
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
