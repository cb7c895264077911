/*
 * Smooths a stream of samples with a fixed-size moving average. Once the average has moved by at
 * least the threshold, it follows that trend: samples on the trend side of pivot pass through
 * unchanged. Samples against the trend are replaced by pivot plus gain times their distance from
 * the average.
 */
package evletra;

public class AdaptiveFilter {

    int count;

    double average;

    double pivot;

    double sum;

    double previousAverage;

    int trend = 0;
    float gain = 0.5f;
    int capacity;
    double[] window;

    double threshold;

    /**
     * Windows smaller than 3 are raised to 3, and a negative threshold acts as its absolute value.
     */
    public AdaptiveFilter(int ms, float gain, double t) {
        this.capacity = ms;
        if (ms < 3)
            capacity = 3;
        window = new double[capacity];
        this.gain = gain;
        this.threshold = Math.abs(t);
    }

    private void updateTrend() {
        double diff = average - previousAverage;
        if (Math.abs(diff) < threshold)
            return;
        // Once set, trend only flips sign; nothing here returns it to 0.
        trend = (diff < 0) ? -1 : 1;
    }

    private void pushSample(double value) {
        int index = count % capacity; // 当前索引
        sum += value;
        sum -= window[index];
        window[index] = value;
        count++;
        previousAverage = average;
        average = sum / capacity;
    }

    public double filter(double value) {
        if (count < capacity) {
            window[count++] = value;
            sum += value;
            average = sum / count;
            return average;
        }

        // 还没有趋势, 直接放入
        if (trend == 0) {
            pushSample(value);
            updateTrend();
            return average;
        }

        // 当前值相对中枢值的方向与趋势一致
        if ((value > pivot) == (trend == 1)) {
            // 顺势, 直接放入
            pushSample(value);
            return value;
        }

        // 逆势
        double result = pivot + (value - average) * gain;
        pushSample(result);
        updateTrend();

        return result;
    }
}
