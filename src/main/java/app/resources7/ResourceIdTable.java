/*
 * Holds integer resource identifiers as public static final fields for other code to read. There
 * are no methods, no instances and no state that changes at run time. The upper block gives
 * lettered names literal values. The lower block takes each value from a field of the imported R
 * class, so those values follow whatever R holds. Several of the lower names read the same R field
 * and so always hold equal values.
 */
package app.resources7;

import com.velreren.video.child.R;

/**
 * Integer resource identifiers.
 */
public final class ResourceIdTable
{

  /**
   * Each lettered field is a compile-time constant, so javac copies its value into every class
   * that reads it; after editing a value here, classes that use the field must be recompiled too,
   * or they keep the old number. Each letter has a name with no suffix and names with suffixes 0
   * and 1, and the lowercase letters a through t also have a 2 suffix.
   */
  public static final int resIdA = 2131820746;
  public static final int resIdA0 = 2131821343;
  public static final int resIdA1 = 2131822830;
  public static final int resIdB = 2131820806;
  public static final int resIdB0 = 2131821429;
  public static final int resIdB1 = 2131823465;
  public static final int resIdC = 2131820807;
  public static final int resIdC0 = 2131821430;
  public static final int resIdC1 = 2131823504;
  public static final int resIdD = 2131820815;
  public static final int resIdD0 = 2131821431;
  public static final int resIdD1 = 2131823506;
  public static final int resIdE = 2131820816;
  public static final int resIdE0 = 2131821457;
  public static final int resIdE1 = 2131823704;
  public static final int resIdF = 2131820819;
  public static final int resIdF0 = 2131821458;
  public static final int resIdF1 = 2131823752;
  public static final int resIdG = 2131820833;
  public static final int resIdG0 = 2131821459;
  public static final int resIdG1 = 2131823758;
  public static final int resIdH = 2131820835;
  public static final int resIdH0 = 2131821460;
  public static final int resIdH1 = 2131823759;
  public static final int resIdI = 2131820837;
  public static final int resIdI0 = 2131821574;
  public static final int resIdI1 = 2131823798;
  public static final int resIdJ = 2131820847;
  public static final int resIdJ0 = 2131821577;
  public static final int resIdJ1 = 2131823868;
  public static final int resIdK = 2131820853;
  public static final int resIdK0 = 2131821582;
  public static final int resIdK1 = 2131823869;
  public static final int resIdL = 2131820854;
  public static final int resIdL0 = 2131821583;
  public static final int resIdL1 = 2131823883;
  public static final int resIdM = 2131820857;
  public static final int resIdM0 = 2131821584;
  public static final int resIdM1 = 2131823891;
  public static final int resIdN = 2131820859;
  public static final int resIdN0 = 2131821585;
  public static final int resIdN1 = 2131823901;
  public static final int resIdO = 2131820860;
  public static final int resIdO0 = 2131821589;
  public static final int resIdO1 = 2131823902;
  public static final int resIdP = 2131820861;
  public static final int resIdP0 = 2131821591;
  public static final int resIdP1 = 2131823903;
  public static final int resIdQ = 2131820862;
  public static final int resIdQ0 = 2131821592;
  public static final int resIdQ1 = 2131823904;
  public static final int resIdR = 2131820863;
  public static final int resIdR0 = 2131821593;
  public static final int resIdR1 = 2131823905;
  public static final int resIdS = 2131820864;
  public static final int resIdS0 = 2131821594;
  public static final int resIdS1 = 2131823957;
  public static final int resIdT = 2131820865;
  public static final int resIdT0 = 2131821595;
  public static final int resIdT1 = 2131823958;
  public static final int resIdU = 2131820866;
  public static final int resIdU0 = 2131821597;
  public static final int resIdU1 = 2131823987;
  public static final int resIdV = 2131820867;
  public static final int resIdV0 = 2131821598;
  public static final int resIdV1 = 2131823988;
  public static final int resIdW = 2131820868;
  public static final int resIdW0 = 2131821599;
  public static final int resIdW1 = 2131823990;
  public static final int resIdX = 2131820870;
  public static final int resIdX0 = 2131821601;
  public static final int resIdX1 = 2131823991;
  public static final int resIdY = 2131820871;
  public static final int resIdY0 = 2131821603;
  public static final int resIdY1 = 2131823992;
  public static final int resIdZ = 2131820872;
  public static final int resIdZ0 = 2131821608;
  public static final int resIdZ1 = 2131823995;
  /**
   * Read in the order a–z, then A–Z, then a0–z0, A0–Z0, a1–z1, A1–Z1 and last a2–t2, the literal
   * values strictly increase. For example, resIdz (2131820745) sits just below resIdA
   * (2131820746), and resIdZ1 (2131823995) sits just below resIda2 (2131823998). So no two literal
   * fields share a value, and keeping that order means a new value must fall strictly between its
   * neighbours.
   */
  public static final int resIda = 2131820638;
  public static final int resIda0 = 2131820892;
  public static final int resIda1 = 2131821609;
  public static final int resIda2 = 2131823998;
  public static final int resIdb = 2131820639;
  public static final int resIdb0 = 2131820893;
  public static final int resIdb1 = 2131821610;
  public static final int resIdb2 = 2131824006;
  public static final int resIdc = 2131820640;
  public static final int resIdc0 = 2131820894;
  public static final int resIdc1 = 2131821611;
  public static final int resIdc2 = 2131824007;
  public static final int resIdd = 2131820642;
  public static final int resIdd0 = 2131820895;
  public static final int resIdd1 = 2131821613;
  public static final int resIdd2 = 2131824085;
  public static final int resIde = 2131820643;
  public static final int resIde0 = 2131820896;
  public static final int resIde1 = 2131821650;
  public static final int resIde2 = 2131824105;
  public static final int resIdf = 2131820644;
  public static final int resIdf0 = 2131820897;
  public static final int resIdf1 = 2131821714;
  public static final int resIdf2 = 2131824106;
  public static final int resIdg = 2131820648;
  public static final int resIdg0 = 2131820900;
  public static final int resIdg1 = 2131822053;
  public static final int resIdg2 = 2131824108;
  public static final int resIdh = 2131820649;
  public static final int resIdh0 = 2131820944;
  public static final int resIdh1 = 2131822054;
  public static final int resIdh2 = 2131824123;
  public static final int resIdi = 2131820656;
  public static final int resIdi0 = 2131821113;
  public static final int resIdi1 = 2131822055;
  public static final int resIdi2 = 2131824124;
  public static final int resIdj = 2131820657;
  public static final int resIdj0 = 2131821133;
  public static final int resIdj1 = 2131822057;
  public static final int resIdj2 = 2131824125;
  public static final int resIdk = 2131820659;
  public static final int resIdk0 = 2131821134;
  public static final int resIdk1 = 2131822209;
  public static final int resIdk2 = 2131824126;
  public static final int resIdl = 2131820660;
  public static final int resIdl0 = 2131821138;
  public static final int resIdl1 = 2131822217;
  public static final int resIdl2 = 2131824129;
  public static final int resIdm = 2131820661;
  public static final int resIdm0 = 2131821139;
  public static final int resIdm1 = 2131822241;
  public static final int resIdm2 = 2131824133;
  public static final int resIdn = 2131820662;
  public static final int resIdn0 = 2131821149;
  public static final int resIdn1 = 2131822242;
  public static final int resIdn2 = 2131824136;
  public static final int resIdo = 2131820684;
  public static final int resIdo0 = 2131821150;
  public static final int resIdo1 = 2131822243;
  public static final int resIdo2 = 2131824140;
  public static final int resIdp = 2131820686;
  public static final int resIdp0 = 2131821151;
  public static final int resIdp1 = 2131822244;
  public static final int resIdp2 = 2131824141;
  public static final int resIdq = 2131820690;
  public static final int resIdq0 = 2131821165;
  public static final int resIdq1 = 2131822245;
  public static final int resIdq2 = 2131824142;
  public static final int resIdr = 2131820699;
  public static final int resIdr0 = 2131821168;
  public static final int resIdr1 = 2131822281;
  public static final int resIdr2 = 2131824144;
  public static final int resIds = 2131820701;
  public static final int resIds0 = 2131821215;
  public static final int resIds1 = 2131822452;
  public static final int resIds2 = 2131824145;
  public static final int resIdt = 2131820702;
  public static final int resIdt0 = 2131821217;
  public static final int resIdt1 = 2131822546;
  public static final int resIdt2 = 2131824167;
  /**
   * From u on, each lowercase letter stops at the 1 suffix, so resIdt2 is the last field with a 2
   * suffix and the names resIdu2 through resIdz2 do not exist.
   */
  public static final int resIdu = 2131820703;
  public static final int resIdu0 = 2131821223;
  public static final int resIdu1 = 2131822612;
  public static final int resIdv = 2131820707;
  public static final int resIdv0 = 2131821226;
  public static final int resIdv1 = 2131822613;
  public static final int resIdw = 2131820709;
  public static final int resIdw0 = 2131821227;
  public static final int resIdw1 = 2131822614;
  public static final int resIdx = 2131820710;
  public static final int resIdx0 = 2131821228;
  public static final int resIdx1 = 2131822804;
  public static final int resIdy = 2131820711;
  public static final int resIdy0 = 2131821310;
  public static final int resIdy1 = 2131822826;
  public static final int resIdz = 2131820745;
  public static final int resIdz0 = 2131821311;
  public static final int resIdz1 = 2131822827;


  // The bit-rate labels of the player settings, plain and with the VIP icon, by rate.
  public static final int rateLabel0 = R.string.rateLabel0;
  public static final int rateLabel8 = R.string.rateLabel8;
  public static final int rateLabel16 = R.string.rateLabel16;
  public static final int rateLabel512 = R.string.rateLabel512;
  public static final int rateLabel1024 = R.string.rateLabel1024;
  public static final int rateLabel2048 = R.string.rateLabel2048;
  public static final int rateLabelDefault = R.string.rateLabelDefault;
  /**
   * Icon variants exist only for the 8, 16 and 512 rates and the default. Rates 0, 1024 and 2048
   * have just the plain label, so code that picks an icon label by rate finds no field here for
   * those three.
   */
  public static final int rateIconLabel8 = R.string.rateIconLabel8;
  public static final int rateIconLabel16 = R.string.rateIconLabel16;
  public static final int rateIconLabel512 = R.string.rateIconLabel512;
  public static final int rateIconLabelDefault = R.string.rateIconLabelDefault;

  // The screen-cast panel's texts, the same strings its sibling panel in ad.view shows.
  public static final int qimo_no_device = R.string.qimoSelectDevice;
  /**
   * qimo_no_device reads qimoSelectDevice, while unknownDeviceName below reads qimoUnknownDevice,
   * a separate R field, so those two names are not tied together.
   */
  public static final int qimo_service_disconnected = R.string.qimoServiceDisconnected;
  public static final int qimo_default_device_name = R.string.qimoDefaultDevice;
  public static final int qimo_device_disconnected = R.string.qimoConnectFailed;
  public static final int unknownDeviceName = R.string.qimoUnknownDevice;
  /**
   * disconnectedFormat, fallbackDeviceName and connectFailedFormat read the same R fields as
   * qimo_service_disconnected, qimo_default_device_name and qimo_device_disconnected. Each pair
   * therefore always holds one value, and a change to that R string shows under both names.
   */
  public static final int disconnectedFormat = R.string.qimoServiceDisconnected;
  public static final int fallbackDeviceName = R.string.qimoDefaultDevice;
  public static final int connectFailedFormat = R.string.qimoConnectFailed;

  // Why the photo picker needs the camera or the storage permission (the texts the avatar picker shows).
  public static final int cameraPermissionMessage = R.string.cameraPermissionTip;
  /**
   * Both permission messages read camelCase R fields. storagePermissionHint further down reads
   * storage_permission_tip, a different R field name, so the two storage texts are not bound to
   * one field and can differ.
   */
  public static final int storagePermissionMessage = R.string.storagePermissionTip;

  // The recording page's toast when the camera can't be opened.
  public static final int cameraOpenFailed = R.string.camera_open_failed;

  // The download progress dialog's label, the percentage done.
  public static final int downloadProgressFormat = R.string.download_progress_format;

  // Why saving a picture needs the storage permission (the same text the other share dialogs show).
  public static final int storagePermissionHint = R.string.storage_permission_tip;

  // The share dialog's title line.
  public static final int shareTitle = R.string.share_title;

  // The portrait episode list's toast when a members-only episode is tapped.
  public static final int vip_only_toast = R.string.vip_only_toast;
  // The prize address dialog's toast for a phone number that is not valid.
  public static final int phoneInvalidTip = R.string.phoneInvalidTip;
}
