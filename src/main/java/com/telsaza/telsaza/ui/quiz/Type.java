/*
 * Names the three row kinds of the quiz score list: header, footer and item. Each maps to its card
 * layout resource id, returned by getValue.
 */
package com.telsaza.telsaza.ui.quiz;

import com.telsaza.science.R;

enum Type {
    HEADER(R.layout.card_quiz_score_header),
    FOOTER(R.layout.card_quiz_score_footer),
    ITEM(R.layout.card_quiz_score);

    private final int value;

    private Type(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
