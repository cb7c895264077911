package com.iqiyi.videoar.video_ar_sdk;

public final class R {

	private R() {}

	public static final class attr {
		private attr() {}
	}

	public static final class Ids {
		private Ids() {
		}
	}

	public static final class color {
		private color() {}
	}

	public static final class drawable {
		private drawable() {}
	}

	public static final class string {
		private string() {}
	}

	public static final class dimen {
		private dimen() {}
	}

	public static final class style {
		private style() {}
	}

	public static final class styleable {
		private styleable() {}

		public static final int[] attrSetD = { 16843165, 16843166, 16843169, 16843170,
		16843171, 16843172, 16843265, 16843275,
		16844048, 16844049, 16844050, 16844051 };
		public static final int[] attrSetC = { 16844082, 16844083,
		16844095, 16844143, 16844144,
		2130969156, 2130969165,
		2130969166, 2130969167,
		2130970258 };
		public static final int[] attrSetB = { 2130969158, 2130969159,
		2130969160, 2130969161, 2130969162,
		2130969163, 2130969164 };
		public static final int[] attrSetA = { 16843173, 16843551,
		16844359, 2130968631, 2130969366 };
		public static final int[] attrSetE = { 16843173, 16844052 };

	}

	public static final class integer {
		private integer() {}
	}

	public static final class layout {
		private layout() {}
	}
}
