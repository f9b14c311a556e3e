// Stand-in: replaces the platform SDK's DataStoreDTO (one page of rows and the total count).
package com.valdanix.cloud.vfs.lite.base.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 分页数据：总数与当前页行。
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DataStoreDTO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long total;

    private List<T> rows;
}
