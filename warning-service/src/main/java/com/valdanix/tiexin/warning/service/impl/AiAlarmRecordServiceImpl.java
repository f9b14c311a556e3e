/*
 * Turns AI video platform (DSS) alarm payloads into warning records and pushes them, and posts
 * relieve information back to DSS. accept reads loosely typed values from DssDTO through the
 * private to* helpers and enriches the record with the channel's video binding from the equipment
 * Feign client. It then inserts the record into MongoDB and publishes a WarningMsgPushDTO built
 * from the saved record as a Spring application event. updateDssRelieveInfo is independent of
 * accept: it builds a JSON body, posts it, and only logs a failed call. accept lets exceptions
 * from the binding lookup and the insert propagate, but catches failures of the event publish.
 */
package com.valdanix.tiexin.warning.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.jinyuan.equipment.api.VideoBindInfoRes;
import com.valdanix.jinyuan.equipment.ui.IVideoBindInfoFeignClient;
import com.valdanix.tiexin.warning.constants.AiWarningConstants;
import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.dto.ar.DssDTO;
import com.valdanix.tiexin.warning.dto.ar.DssResultDTO;
import com.valdanix.tiexin.warning.dto.response.WarningMsgPushDTO;
import com.valdanix.tiexin.warning.dto.thirdpart.AIWarningPullBoxItem;
import com.valdanix.tiexin.warning.enums.SceneTypeEnum;
import com.valdanix.tiexin.warning.enums.WarningSourceEnum;
import com.valdanix.tiexin.warning.enums.WarningStatusEnum;
import com.valdanix.tiexin.warning.service.AiAlarmRecordService;
import com.valdanix.tiexin.warning.util.TimeUtils;

import jakarta.annotation.Resource;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClient;

/**
 * AI 报警记录服务实现：接收 AI 视频平台（DSS）的报警，保存为报警记录并推送；解除时把解除信息同步回 DSS
 */
@Slf4j
@Service
public class AiAlarmRecordServiceImpl implements AiAlarmRecordService {

    /**
     * Every record built by accept is inserted into this collection.
     */
    private static final String COLLECTION = "warning_record_data";

    /**
     * DSS 接收解除信息的地址（相对 dss.url）
     */
    private static final String RELIEVE_PATH = "/dss/alarm/relieve";

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private IVideoBindInfoFeignClient iVideoBindInfoFeignClient;

    @Resource
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * Base URL of DSS; RELIEVE_PATH is sent as the URI of each relieve request built from it.
     */
    @Value("${dss.url}")
    private String dssUrl;

    @Override
    public void accept(String tenantId, DssDTO dto) {
        // String.valueOf turns a missing warn type into the text "null" before the scene lookup.
        Object warnType = dto.getValue(DssDTO.WARN_TYPE);
        SceneTypeEnum scene = SceneTypeEnum.getSceneTypeEnumByAiWarnType(String.valueOf(warnType));
        // Unknown types return before anything is stored or published, so apart from the warning
        // log the alarm is dropped.
        if (Objects.isNull(scene)) {
            log.warn("未识别的AI报警类型[{}]，丢弃该报警，id:{}，租户:{}", warnType, dto.getId(), tenantId);
            return;
        }
        String channelNum = toText(dto.getValue(DssDTO.CHANNEL_NUM));
        // The id inside the payload values takes priority; if it is missing or blank, the DTO's
        // own id is used. This value is stored as thirdPartNum.
        String thirdPartNum = StrUtil.blankToDefault(toText(dto.getValue(DssDTO.ID)), dto.getId());
        // A single timestamp serves as the fallback start time and as createTime and updateTime,
        // so all three are equal when the payload has no start time.
        String now = TimeUtils.format(LocalDateTime.now());

        WarningRecordData record = new WarningRecordData();
        record.setSource(WarningSourceEnum.AI.getType());
        record.setStatus(WarningStatusEnum.WARN.getType());
        record.setSceneType(scene.getType());
        record.setName(scene.getName());
        // The channel number serves as both code and device code, and it is null when the payload
        // has none.
        record.setCode(channelNum);
        record.setDeviceCode(channelNum);
        record.setThirdPartNum(thirdPartNum);
        record.setStartTime(toTimeText(dto.getValue(DssDTO.START_TIME), now));
        record.setPics(toPics(dto.getValue(DssDTO.CAPTURED_IMAGE_FILE_ID_LIST)));
        record.setBoxMap(toBoxMap(dto.getValue(DssDTO.BOX_MAP)));
        // Every record from this path gets the NO multiple-trigger sign.
        record.setMultipleTriggerSign(AiWarningConstants.MULTIPLE_TRIGGER_SIGN_NO);
        // Without a binding, the location and the mining area, production line and process unit
        // ids stay unset, and the event carries nulls for them.
        VideoBindInfoRes binding = findVideoBinding(channelNum);
        if (Objects.nonNull(binding)) {
            record.setLocation(binding.getLocation());
            record.setMiningAreaId(binding.getMiningAreaId());
            record.setProductLineId(binding.getProductLineId());
            record.setProcessUnitId(binding.getProcessUnitId());
        }
        // The description is the location followed by the scene name, e.g. location L and scene S
        // give "LS"; with no binding it is just the scene name.
        record.setDescription(StrUtil.nullToEmpty(record.getLocation()) + scene.getName());
        record.setCreateTime(now);
        record.setUpdateTime(now);
        // The insert assigns record.getId(), which the log line and the event below read.
        mongoTemplate.insert(record, COLLECTION);
        log.info("已保存AI报警记录，id:{}，dss id:{}，场景:{}", record.getId(), thirdPartNum, scene.getName());

        // The event fields are read back from the saved record so they match what was stored; both
        // level fields come from the scene's AI warning level.
        WarningMsgPushDTO event = WarningMsgPushDTO.builder()
                .id(record.getId())
                .source(record.getSource())
                .name(record.getName())
                .location(record.getLocation())
                .deviceCode(record.getCode())
                .miningAreaId(record.getMiningAreaId())
                .productLineId(record.getProductLineId())
                .processUnitId(record.getProcessUnitId())
                .aiWarningLevelEnum(scene.getAiWarningLevel())
                .sourceName(WarningSourceEnum.getNameByType(record.getSource()))
                .dataTime(record.getStartTime())
                .sceneTypeName(scene.getName())
                .aiWarningLevel(scene.getAiWarningLevel().getName())
                .build();
        // 记录已保存：推送失败只记日志，不让消息重投而重复建记录
        try {
            applicationEventPublisher.publishEvent(event);
        } catch (Exception e) {
            log.error("AI报警推送失败，报警id:{}", record.getId(), e);
        }
    }

    @Override
    public void updateDssRelieveInfo(String thirdPartNum, Integer relieveSign, String pics) {
        // Splits the comma list and drops blank entries, e.g. "a,,b" gives [a, b]; null or blank
        // pics gives an empty list.
        List<String> picIds = StrUtil.isBlank(pics) ? new ArrayList<>()
                : Arrays.stream(pics.split(",")).filter(StrUtil::isNotBlank).collect(Collectors.toList());
        // LinkedHashMap keeps the keys in the JSON body in insertion order.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put(DssDTO.ID, thirdPartNum);
        body.put(DssDTO.RELIEVE_SIGN, relieveSign);
        // Only the first and last ids are sent; with a single picture both are the same id.
        body.put(DssDTO.FIRST_PIC_ID, picIds.isEmpty() ? null : picIds.get(0));
        body.put(DssDTO.LAST_PIC_ID, picIds.isEmpty() ? null : picIds.get(picIds.size() - 1));
        // 无图片时 firstPicId/lastPicId 也以 null 发送
        String request = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue);
        try {
            String answer = RestClient.create(dssUrl).post()
                    .uri(RELIEVE_PATH)
                    .contentType(MediaType.APPLICATION_JSON)
                    .body(request)
                    .retrieve()
                    .body(String.class);
            // An empty reply is treated as failure, the same as a reply whose rc is not
            // DssResultDTO.SUCCESS.
            DssResultDTO<Object> result = StrUtil.isBlank(answer) ? null
                    : JSON.parseObject(answer, new TypeReference<DssResultDTO<Object>>() {
                    });
            if (Objects.isNull(result) || !DssResultDTO.SUCCESS.equals(result.getRc())) {
                log.error("同步DSS解除信息失败，请求:{}，返回:{}", request, answer);
                return;
            }
            log.info("同步DSS解除信息成功，dss id:{}", thirdPartNum);
        } catch (Exception e) {
            // Transport errors, error statuses raised by retrieve() and unparsable replies all end
            // here; nothing is retried or rethrown to the caller.
            log.error("同步DSS解除信息失败，请求:{}", request, e);
        }
    }

    /**
     * 通道绑定的视频信息（位置和所属矿区、产线、工艺单元）；无通道号或无绑定时为 null
     */
    private VideoBindInfoRes findVideoBinding(String channelNum) {
        // Skips the remote call when there is no channel number to search by.
        if (StrUtil.isBlank(channelNum)) {
            return null;
        }
        // Only the channel-number filter is passed; every other filter is null.
        RestResultDTO<List<VideoBindInfoRes>> res = iVideoBindInfoFeignClient.list(null, null, null, null, channelNum);
        // A failed lookup is logged and treated as having no binding, so the alarm is still saved.
        if (Objects.isNull(res) || !Objects.equals(res.getResult(), RestResultDTO.RESULT_SUCCESS)) {
            log.error("查询通道[{}]的视频绑定失败：{}", channelNum, Objects.isNull(res) ? "无返回" : res.getMsg());
            return null;
        }
        if (Objects.isNull(res.getData())) {
            return null;
        }
        // Only entries whose channel number equals the requested one exactly are kept; if several
        // match, the first wins.
        VideoBindInfoRes binding = res.getData().stream()
                .filter(info -> channelNum.equals(info.getChannelNum()))
                .findFirst()
                .orElse(null);
        if (Objects.isNull(binding)) {
            log.warn("通道[{}]没有视频绑定，报警无位置信息", channelNum);
        }
        return binding;
    }

    /**
     * 报警开始时间：毫秒时间戳或时间文本，统一为 yyyy-MM-dd HH:mm:ss；缺失或无法解析时用 now
     */
    private String toTimeText(Object value, String now) {
        // Null or blank input falls back to the receive time.
        if (Objects.isNull(value) || StrUtil.isBlank(value.toString())) {
            return now;
        }
        try {
            // Numbers are read as epoch milliseconds in the server's default time zone, e.g. 0
            // becomes the local time at the Unix epoch.
            if (value instanceof Number) {
                return formatEpochMilli(((Number) value).longValue());
            }
            String text = value.toString().trim();
            // All-digit text is also read as epoch milliseconds; text with too many digits
            // overflows parseLong and goes to the catch.
            if (text.chars().allMatch(Character::isDigit)) {
                return formatEpochMilli(Long.parseLong(text));
            }
            // Any other text is parsed by Hutool's DateUtil.parse and then reformatted to the
            // shared pattern.
            return TimeUtils.format(LocalDateTimeUtil.of(DateUtil.parse(text)));
        } catch (Exception e) {
            // If parsing fails, the receive time is used instead of rejecting the alarm.
            log.warn("无法解析AI报警开始时间[{}]，以接收时间代替", value);
            return now;
        }
    }

    private String formatEpochMilli(long millis) {
        return TimeUtils.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
    }

    /**
     * 抓拍图片 id 列表，逗号连接；值可能是列表、JSON 数组文本或已用逗号分隔的文本
     */
    private String toPics(Object value) {
        // A null value leaves the record without pictures.
        if (Objects.isNull(value)) {
            return null;
        }
        Collection<?> ids;
        if (value instanceof Collection) {
            ids = (Collection<?>) value;
        } else {
            String text = value.toString().trim();
            // Non-array text is only trimmed and kept as already comma-separated, e.g. "a,b" stays
            // "a,b"; empty text becomes null.
            if (!text.startsWith("[")) {
                return StrUtil.emptyToNull(text);
            }
            // Text that starts with "[" is parsed as a JSON string array; a parse error here is
            // not caught and propagates through accept.
            ids = JSON.parseArray(text, String.class);
        }
        // Null and blank entries are dropped, e.g. [a, null, " ", b] becomes "a,b"; if nothing
        // remains, the result is null.
        String pics = ids.stream().filter(Objects::nonNull).map(Object::toString).filter(StrUtil::isNotBlank)
                .collect(Collectors.joining(","));
        return StrUtil.emptyToNull(pics);
    }

    /**
     * 识别框：图片 id -> 框列表；值可能是对象或 JSON 文本，解析失败时不保存
     */
    private Map<String, List<AIWarningPullBoxItem>> toBoxMap(Object value) {
        if (Objects.isNull(value)) {
            return null;
        }
        // Non-string values are serialized to JSON first, so maps and JSON text go through the
        // same parse.
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        if (StrUtil.isBlank(text)) {
            return null;
        }
        try {
            // The TypeReference keeps the generic map-of-box-lists type during parsing.
            return JSON.parseObject(text, new TypeReference<Map<String, List<AIWarningPullBoxItem>>>() {
            });
        } catch (Exception e) {
            // Malformed JSON is logged and the record is stored without boxes.
            log.warn("无法解析AI报警识别框[{}]", text);
            return null;
        }
    }

    private String toText(Object value) {
        // Returns trimmed text, or null for null or empty input, e.g. "  12 " gives "12".
        return Objects.isNull(value) ? null : StrUtil.emptyToNull(value.toString().trim());
    }
}
