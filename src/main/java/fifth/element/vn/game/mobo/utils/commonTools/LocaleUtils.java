/*
 * Language-code helpers: one turns "zh" into a localized display name, and the other maps the
 * game's short codes to the locale tags saved as the user's language.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;

public class LocaleUtils
{
    public static String localizeLanguage(String lang)
    {
        // The comparison ignores case, so "ZH" also gets the resource string; any other code is
        // returned unchanged.
        return (lang.compareToIgnoreCase("zh") == 0) ? AppActivity.instance.getString(R.string.msg_chineseLang) : lang;
    }

    /**
     * Matching is exact and case-sensitive, so anything unlisted, including "CN" or "en", falls
     * through to the "en" default; a null lang throws.
     */
    public static String mapLanguageCode(String lang){
        /* cn = zh_Hans, zh=zh_Hant, jp=ja, ger=de, fr=fr, kr=ko, it=it, po=pt, sp=es, ru=ru */
        String language = "en";
        if (lang.equals("cn")) {
            language = "zh_Hans";
        }
        else if (lang.equals("zh")) {
            language = "zh_Hant";
        }
        else if (lang.equals("jp")) {
            language = "ja";
        }
        else if (lang.equals("ger")) {
            language = "de";
        }
        else if (lang.equals("fr")) {
            language = "fr";
        }
        else if (lang.equals("kr")) {
            language = "ko";
        }
        else if (lang.equals("it")) {
            language = "it";
        }
        else if (lang.equals("po")) {
            language = "pt";
        }
        else if (lang.equals("sp")) {
            language = "es";
        }
        else if (lang.equals("ru")) {
            language = "ru";
        }
        return language;
    }
}
