package config;

/**
 * The sign-in service's third-party and operator keys as the passport session hands them over
 * (its white-list config). A new instance carries the unconfigured placeholders, which the login
 * pages read as "this sign-in way is not set up".
 */
public class ConfigInfo {

    public String qqAppId = "YOUR_QQ_APP_ID";
    public String weiboAppKey = "YOUR_WEIBO_APP_KEY";

    /** Operator one-tap login: the app id per operator (CMCC, CUCC, CTCC) and the CTCC key. */
    public String cmccValue = "";
    public String cuccAppId = "";
    public String ctccValue = "";
    public String ctccAppId = "";
    public String ctccAppKey = "";

    /** The SIM's ICCID sent with the CTCC token. */
    public String iccid = "";

    /** Identity-certificate sign-in: the organisation and app numbers the certificate app is opened with. */
    public String identityOrgId = "";
    public String identityAppId = "";
}
