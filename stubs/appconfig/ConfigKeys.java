// Stand-in for the premium SDK's configuration keys; not the real SDK.
package appconfig;

public final class ConfigKeys {
    public static final String LINK = "rate_link";
    public static final String PRIVACY_POLICY = "privacy_policy_url";
    public static final String TERMS = "terms_url";
    public static final String SUPPORT_EMAIL = "support_email";
}
