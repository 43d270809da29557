/*
 * Scores how well a free-text query matches a title and description pair, so results can be ranked
 * by that score.
 */
package com.freshchat.consumer.sdk.util2;

import java.util.regex.Pattern;

public class QueryMatcher {
    public Pattern containsPattern;
    public Pattern prefixPattern;
    public Pattern wordPattern;

    public QueryMatcher(String query) {
        // The query is trimmed and quoted, so regex metacharacters typed by a user are matched
        // literally.
        containsPattern = Pattern.compile("(?:" + Pattern.quote(query.trim()) + ")", Pattern.CASE_INSENSITIVE);
        prefixPattern = Pattern.compile("^" + Pattern.quote(query.trim()), Pattern.CASE_INSENSITIVE);
        wordPattern = Pattern.compile("\\b(?:" + Pattern.quote(query.trim()) + ")\\b", Pattern.CASE_INSENSITIVE);
    }

    /**
     * Each of three case-insensitive tests adds 2 for a title hit and 1 for a description hit,
     * giving a score from 0 to 9. For example, query "wifi" against title "Wifi setup" earns 6
     * from the title alone: the title contains the query, starts with it and has it as a whole
     * word.
     */
    public int matchScore(String title, String description) {
        int score = 0;
        if (containsPattern.matcher(description).find()) {
            score += 1;
        }
        if (containsPattern.matcher(title).find()) {
            score += 2;
        }

        if (prefixPattern.matcher(description).find()) {
            score += 1;
        }
        if (prefixPattern.matcher(title).find()) {
            score += 2;
        }

        if (wordPattern.matcher(description).find()) {
            score += 1;
        }
        if (wordPattern.matcher(title).find()) {
            score += 2;
        }
        return score;
    }
}
