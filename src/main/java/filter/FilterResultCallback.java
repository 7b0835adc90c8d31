package filter;

import com.telsaza.telsaza.activities.QuestionsListPage;

import java.util.Map;

/**
 * Receives the topic choice of the filter dialog: it becomes the page's saved selection and the list
 * shows only questions with a checked topic.
 */
public final class FilterResultCallback {
    public final QuestionsListPage page;

    public FilterResultCallback(QuestionsListPage page) {
        this.page = page;
    }

    public final void onFilterChosen(Map<String, Boolean> topicFilters) {
        page.topicFilters = topicFilters;
        page.applyFilter(page.questions, topicFilters);
    }
}
