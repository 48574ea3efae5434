/*
 * Exercises the SQLite helper on AdLog rows: inserting a list, filtered and ordered queries, a
 * limited single-row query, an update from a column-to-value map, lookup and delete by id, and a
 * grouped query through a view class. Before each test, the shared instance is re-initialised and
 * the AdLog table emptied, so counts start from zero.
 */
package com.brirolor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brirolor.db.annotation.Column;
import com.brirolor.db.annotation.View;
import com.brirolor.db.utils.quary.Where;
import com.brirolor.model.AdLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteBasicsTest {

    private final SQLiteBasics db = SQLiteBasics.get();

    @Before
    public void open() {
        db.init(RuntimeEnvironment.getApplication(), DatabaseConfig.builder().setDbName("test.db").setDbVersion(1));
        // With only a class, delete removes every row; the end of the first test relies on this,
        // expecting a count of 0 afterwards.
        db.delete(AdLog.class);
    }

    private static AdLog log(int type, String name) {
        AdLog log = new AdLog();
        log.setBrowseType(type);
        log.setAdvertItemName(name);
        // The publish id is derived from the name, so "b" gives "P-b".
        log.setPublishId("P-" + name);
        return log;
    }

    @Test
    public void insertUpdateQueryAndDeleteAnEntity() {
        db.insert(Arrays.asList(log(1, "a"), log(2, "b"), log(1, "c")));

        // Of rows a, b and c, only a and c have type 1; descending id order puts c first, which
        // holds as long as ids grow in insert order.
        List<AdLog> ones = db.quary(AdLog.class).where(Where.b("browseType", "=", 1)).orderBy("id", false).quaryList();
        assertEquals(2, ones.size());
        assertEquals("c", ones.get(0).getAdvertItemName());
        // Ascending id with limit(1, 0) returns the first inserted row, a, whose id is reused by
        // the update and deletes below.
        AdLog first = db.quary(AdLog.class).orderBy("id").limit(1, 0).quary();
        assertEquals("a", first.getAdvertItemName());

        HashMap<String, Object> values = new HashMap<>();
        // The apostrophe checks that a value containing a quote is stored and matched intact.
        values.put("advertItemName", "it's a");
        db.update(AdLog.class, Where.b("id", "=", first.getId()), values);
        assertEquals("it's a", db.quaryById(AdLog.class, first.getId()).getAdvertItemName());

        // delete with a Where returns the number of removed rows; only the renamed row matches, so
        // the result is 1.
        assertEquals(1, db.delete(AdLog.class, Where.b("advertItemName", "=", "it's a")));
        assertNull(db.quaryById(AdLog.class, first.getId()));
        db.delete(AdLog.class);
        assertEquals(0, db.quary(AdLog.class).quaryList().size());
    }

    /**
     * The view is built over AdLog but exposes only the browseType column, so each row read
     * through it carries just that field.
     */
    @View(classes = AdLog.class)
    public static class BrowseType {
        @Column(name = "browseType")
        public int browseType;
    }

    @Test
    public void viewQueryGroupsThenOrders() {
        db.insert(Arrays.asList(log(1, "a"), log(2, "b"), log(1, "c")));

        // Grouping the three rows by type gives two groups, types 1 and 2; descending order then
        // returns 2 before 1, which shows ordering is applied to the grouped rows.
        List<BrowseType> types = db.viewQuary(BrowseType.class).groupBy("browseType").orderBy("browseType", false).quaryList();
        assertEquals(2, types.size());
        assertEquals(2, types.get(0).browseType);
        assertEquals(1, types.get(1).browseType);
    }
}
