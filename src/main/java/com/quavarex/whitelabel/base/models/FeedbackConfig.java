/*
 * Feedback settings: a type string and its choices, starting as an empty list rather than null.
 */
package com.quavarex.whitelabel.base.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackConfig implements Serializable {
    public List<FeedbackChoice> choices = new ArrayList<>();
    public String type;
}
