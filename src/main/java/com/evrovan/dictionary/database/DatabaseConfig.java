package com.evrovan.dictionary.database;

import java.util.List;

/**
 * 数据库配置类
 */
public interface DatabaseConfig {

    /**
     * 获取数据库名称
     *
     * @return 数据库名称
     */
    String getName();

    /**
     * 获取数据库版本
     *
     * @return 数据库版本
     */
    int getVersion();

    /**
     * 返回数据表
     *
     * @return 返回数据表
     */
    List<Class<? extends TableSchema>> getTables();

}
