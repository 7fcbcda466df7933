/*
 * Names the dictionary database, sets its schema version to 1 and lists the table classes that
 * DatabaseHelper builds.
 */
package com.evrovan.dictionary.database;

import com.evrovan.dictionary.dao.CollectTable;
import com.evrovan.dictionary.dao.SentenceDao;
import com.evrovan.dictionary.dao.WordHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认数据库配置类
 */
public class DictDatabaseConfig implements DatabaseConfig {

    @Override
    public String getName() {
        return "sogou_dict.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public List<Class<? extends TableSchema>> getTables() {
        // DatabaseHelper creates each class through its public no-argument constructor and handles
        // them in this list order.
        List<Class<? extends TableSchema>> list = new ArrayList<>();
        list.add(WordHistoryDao.class);
        list.add(CollectTable.class);
        list.add(SentenceDao.class);
        return list;
    }
}
