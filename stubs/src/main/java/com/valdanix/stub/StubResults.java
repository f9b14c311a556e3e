// Stand-in helper: builds the remote-call results the stand-ins of the outside services answer with.
package com.valdanix.stub;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

/**
 * 成功/失败结果。
 */
final class StubResults {

    private StubResults() {
    }

    static <T> RestResultDTO<T> ok(T data) {
        return new RestResultDTO<>(RestResultDTO.RESULT_SUCCESS, null, data, null);
    }

    static <T> RestResultDTO<T> fail(String msg) {
        return new RestResultDTO<>(RestResultDTO.RESULT_FAIL, msg, null, null);
    }

    /** 条件为 null 时不过滤，否则相等。 */
    static boolean matches(Object filter, Object value) {
        return filter == null || filter.equals(value);
    }
}
