/*
 * Interface the screens implement to receive the database tasks' results: getInitialData once the
 * database is ready, getResultData for a search.
 */
package com.pelvolia.alllang.task;

import com.pelvolia.alllang.new_model.WordResultTable2;

import java.util.List;

/**
 * Callbacks of the database tasks, called on the main thread.
 */
public interface GettingDataResult {

    void getInitialData();

    void getResultData(List<WordResultTable2> resultList, List<String> relatedWords);
}
