package JalneVan;

/*
 * SchemeMapper maps a scheme name to the value configured for the rsb, api or arc scheme.
 */
public class SchemeMapper {

    private String name = null;
    private String rsbValue = null;
    private String apiValue = null;
    private String arcValue = null;
    private String[] aliases = null;

    /**
     * @param schemeName - Name of the scheme.
     * @param rsbSchemeName - Value returned for the "rsb" scheme.
     * @param apiSchemeName - Value returned for the "api" scheme.
     * @param arcSchemeName - Value returned for the "arc" scheme.
     * @param aliases - Other names matching the same scheme.
     */
    public SchemeMapper(String schemeName, String rsbSchemeName, String apiSchemeName,
                        String arcSchemeName, String... aliases) {
        this.name = schemeName;
        this.rsbValue = rsbSchemeName;
        this.apiValue = apiSchemeName;
        this.arcValue = arcSchemeName;
        this.aliases = aliases;
    }

    public String resolveRequest(ResourceUri req) {
        // A null request or one without a scheme is treated as "rsb".
        String schemeName = "rsb";
        String value = null;

        if ((req != null) && !StringUtils.isNullOrEmpty(req.getScheme())) {
            schemeName = req.getScheme();
        }

        if ("rsb".equals(schemeName)) {
            value = rsbValue;
        } else if ("api".equals(schemeName)) {
            value = apiValue;
        } else if ("arc".equals(schemeName)) {
            value = arcValue;
        } else {
            // Unknown schemes yield "scheme:name", never null.
            value = (schemeName + ":" + name);
        }

        // Without a configured value, qualify the request path (or the name) with the scheme.
        if (StringUtils.isNullOrEmpty(value))
            value = (schemeName + ":" + ((req == null) ? name : req.getPath()));

        return value;
    }

    public String resolveName(String s) {
        String scheme = schemeOf(s);
        String value = null;

        if ("rsb".equals(scheme)) {
            value = rsbValue;
        } else if ("api".equals(scheme)) {
            value = apiValue;
        } else if ("arc".equals(scheme)) {
            value = arcValue;
        }
        // Unknown scheme: qualify the name with it.
        else {
            value = scheme + ":" + name;
        }

        return value;
    }

    public boolean matchesAlias(String sch) {
        if (sch == null) {
            return false;
        } else if (StringUtils.equalsIgnoreCase(sch, name)) {
            return true;
        } else if (aliases != null) {
            for (int i = 0; i < aliases.length; i++) {
                if ((StringUtils.equalsIgnoreCase(sch, aliases[i]))) {
                    return true;
                }
            }
        }
        return false;
    }

    // The scheme is the text before the first ':', "rsb" when there is none.
    public static String schemeOf(String name) {
        String ref = "rsb";
        if (!StringUtils.isNullOrEmpty(name)) {
            // 58 is the character ':'. A colon at position 0 is ignored, so ":abc" still gives
            // "rsb".
            int i = name.indexOf(58);
            if (i > 0) {
                ref = name.substring(0, i);
            }
        }
        return ref;
    }

    public static boolean hasKnownScheme(String name) {
        return (name != null)
                && (name.startsWith("rsb:") || name.startsWith("api:") || name.startsWith("arc:"));
    }

    public static String qualify(String ref, String value) {
        // Null or empty values are returned as given, without a scheme prefix.
        if (StringUtils.isNullOrEmpty(value)) {
            return value;
        }
        return schemeOf(ref) + ":" + value;
    }

    public static void addSchemes(PrefixSet l) {
        if (l == null) {
            return;
        }
        l.addPrefix("rsb:");
        l.addPrefix("api:");
        l.addPrefix("arc:");
    }

}
