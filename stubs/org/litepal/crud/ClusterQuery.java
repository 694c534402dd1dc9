/*
 * Stands in for the LitePal library (org.litepal.crud.ClusterQuery): the query DataSupport.where(...) returns.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of the model's table that match the where-clause, in the order they were saved. */
    public <T> List<T> find(Class<T> modelClass) {
        return Mapper.query(modelClass, Mapper.clause(conditions), Mapper.args(conditions), "id", null);
    }
}
