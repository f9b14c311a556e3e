/*
 * Reads the MongoDB collection warning_record_data through MongoTemplate: queryWarnData returns
 * the documents matching a caller-built Query mapped to WarningRecordData, and queryNum counts
 * matches for such a Query.
 */
package com.valdanix.tiexin.warning.service.impl;

import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.service.WarningDataService;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class WarningDataServiceImpl implements WarningDataService {

    @Resource
    private MongoTemplate mongoTemplate;

    @Override
    public List<WarningRecordData> queryWarnData(Query query) {
        return mongoTemplate.find(query, WarningRecordData.class, "warning_record_data");
    }

    @Override
    public long queryNum(Query query) {
        // Counts by collection name alone, so no entity class is involved in the count.
        return mongoTemplate.count(query, "warning_record_data");
    }
}
