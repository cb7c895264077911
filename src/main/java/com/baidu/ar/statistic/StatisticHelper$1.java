/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.baidu.ar.statistic;

class StatisticHelper$1 {
}
