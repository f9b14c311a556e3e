/*
 * Exercises the asynchronous side of the warning service. AI alarms are sent to the ar-alarm
 * binding through the stream test binder, push events are published directly in the application
 * context, the daily job relieves run-load-rate warnings, and relieving an AI record triggers a
 * DSS request. Push settings are written as SQL rows by setting(). DingTalk notices, SMS and
 * in-app messages are captured by stub beans whose sent lists are cleared before every test, so
 * each assertion sees only the sends that test caused.
 */
package com.valdanix.tiexin.warning.scheduler;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.jinyuan.message.dto.MessageDTO;
import com.valdanix.stub.StubDingTalkService;
import com.valdanix.stub.StubMcsService;
import com.valdanix.stub.StubData;
import com.valdanix.stub.StubMessageFeignClient;
import com.valdanix.tiexin.warning.AbstractWarningTest;
import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.dto.response.WarningMsgPushDTO;
import com.valdanix.tiexin.warning.enums.AiWarningLevelEnum;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.binder.test.InputDestination;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.messaging.support.MessageBuilder;

/** AI 报警接入、预警推送监听、运行负荷率定时解除和 AI 解除同步 DSS。 */
class WarningPushJobsTest extends AbstractWarningTest {

    /**
     * The location the service builds for channel CH001, used both in stored records and in
     * rendered messages.
     */
    private static final String CH001_LOCATION = "青石岭矿区一号生产线取水单元";

    @Autowired
    private InputDestination input;

    @Autowired
    private ApplicationEventPublisher publisher;

    @Autowired
    private ReliefRunLoadRateWarnScheduler reliefScheduler;

    @Autowired
    private StubDingTalkService dingTalk;

    @Autowired
    private StubMcsService mcs;

    @Autowired
    private StubMessageFeignClient messages;

    @Autowired
    private StubData stubData;

    /**
     * The stubs are context beans that keep their lists between tests, so without this the sends
     * of one test would show up in the next.
     */
    @BeforeEach
    void clearSent() {
        dingTalk.getSent().clear();
        mcs.getSent().clear();
        messages.getSent().clear();
    }

    @Test
    void aiAlarmFromBindingIsSavedAndPushed() {
        // Source 5 on unit PU01 with no monitor objects, DingTalk and SMS both at level mask 1,
        // and scheduled staff notified.
        setting(5, "PU01", null, null, 1, 1, true,
                "${TYPE}:${LOCATION}发生${AI_SCENE}(${AI_WARNING_LEVEL}) ${DATA_TIME} ${WARN_VALUE}");

        // 租户下两个没有员工号的用户: 排班按员工号找用户时不因重复的键中断推送
        List<UserStaffDetailDTO> staffless = List.of(new UserStaffDetailDTO(), new UserStaffDetailDTO());
        // Both users lack a staff number, so a lookup keyed by staff number sees the same key
        // twice.
        staffless.forEach(u -> u.setTenantId("T001"));
        stubData.getUsers().addAll(staffless);
        sendAlarm("dss-0001", "CH001", "snhj", "\"2026-12-17 08:30:00\"", "[\"pic-001\",\"pic-002\",\"pic-003\"]");
        // Removed again so that later tests see the usual user set.
        stubData.getUsers().removeAll(staffless);

        List<WarningRecordData> saved = mongoTemplate.findAll(WarningRecordData.class, COLLECTION);
        assertThat(saved).hasSize(1);
        WarningRecordData data = saved.get(0);
        // The alarm id becomes thirdPartNum, the picture array is stored as comma-joined text, and
        // area, line and unit come from the binding of channel CH001.
        assertThat(data).extracting("source", "status", "sceneType", "name", "code", "thirdPartNum", "startTime",
                        "location", "miningAreaId", "productLineId", "processUnitId", "pics")
                .containsExactly(5, 1, "fire", "烟雾及明火识别", "CH001", "dss-0001", "2026-12-17 08:30:00",
                        CH001_LOCATION, "MA01", "PL01", "PU01", "pic-001,pic-002,pic-003");
        // Box coordinates are stored as doubles under each picture id.
        assertThat(data.getBoxMap().get("pic-001")).singleElement()
                .extracting("x", "y", "width", "height", "label").containsExactly(10.0, 8.0, 20.0, 16.0, "fire");

        // 未属于 AI 来源的占位符 (${WARN_VALUE}) 原样保留
        String msg = "AI报警:" + CH001_LOCATION + "发生烟雾及明火识别(等级1) 2026-12-17 08:30:00 ${WARN_VALUE}";
        assertThat(dingTalk.getSent()).singleElement().satisfies(n -> {
            assertThat(n.content()).isEqualTo(msg);
            assertThat(n.phones()).containsExactlyInAnyOrder("13800000001", "13800000002");
        });
        // 角色 R01/R02 的用户 admin、u002, 加上排班 (MA01/PL01 的 S003) 的 u003
        assertThat(messages.getSent()).extracting(MessageDTO::getUserId, MessageDTO::getTitle,
                        MessageDTO::getContent, MessageDTO::getBusinessId)
                .containsExactlyInAnyOrder(tuple("admin", msg, "烟雾及明火识别", data.getId()),
                        tuple("u002", msg, "烟雾及明火识别", data.getId()),
                        tuple("u003", msg, "烟雾及明火识别", data.getId()));
        // The SMS goes to the same two phones as the DingTalk notice, with a bracketed prefix
        // before the message.
        assertThat(mcs.getSent()).containsExactly(
                new StubMcsService.Sms(Set.of("13800000001", "13800000002"), "【青石岭】" + msg));
    }

    @Test
    void aiAlarmValueVariants() {
        // 未知的 warnType: 丢弃, 不建记录
        sendAlarm("dss-x", "CH001", "unknown", "\"2026-12-17 08:30:00\"", "\"p1\"");
        assertThat(mongoTemplate.findAll(WarningRecordData.class, COLLECTION)).isEmpty();

        // 无绑定的通道、毫秒时间戳、逗号分隔的图片文本
        long millis = 1_780_000_000_000L;
        sendAlarm("dss-y", "CH009", "humanpose", String.valueOf(millis), "\"p1,p2\"");
        WarningRecordData data = mongoTemplate.findAll(WarningRecordData.class, COLLECTION).get(0);
        // CH009 has no binding, so location and unit stay null. The millisecond timestamp is
        // converted in the system zone and the comma text is stored unchanged.
        assertThat(data).extracting("sceneType", "code", "location", "processUnitId", "startTime", "pics")
                .containsExactly("fall", "CH009", null, null,
                        time(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())), "p1,p2");
    }

    @Test
    void aiLevelsFilterDingTalkAndSms() {
        // 钉钉: 等级1|等级2, 短信: 等级1
        setting(5, "PU01", null, null, 3, 1, false, "${NAME}");

        // Level TWO is in the DingTalk mask but not the SMS mask. Because scheduling is off, only
        // the role users admin and u002 receive in-app messages.
        publisher.publishEvent(aiEvent("e2", AiWarningLevelEnum.TWO));
        assertThat(dingTalk.getSent()).singleElement().extracting(StubDingTalkService.Notice::content).isEqualTo("e2");
        assertThat(messages.getSent()).extracting(MessageDTO::getUserId).containsExactlyInAnyOrder("admin", "u002");
        assertThat(mcs.getSent()).isEmpty();

        // Level FOUR matches neither mask and adds no in-app message either, so all counts stay
        // where they were.
        publisher.publishEvent(aiEvent("e4", AiWarningLevelEnum.FOUR));
        assertThat(dingTalk.getSent()).hasSize(1);
        assertThat(messages.getSent()).hasSize(2);
        assertThat(mcs.getSent()).isEmpty();
    }

    @Test
    void monitorDataMatchesInstrumentAndLevel() {
        // LL-001 是仪表 101
        setting(2, "PU01", "s102", "3", null, null, false, "A");
        setting(2, "PU01", "s101", "1", null, null, false, "B");
        setting(2, "PU01", "s105,s101", "2", null, null, false, "C:${WARN_VALUE}");

        // At level 2 only C fires: B covers the right instrument at level 1 and A covers another
        // instrument. ${WARN_VALUE} takes the event's value with its unit.
        publisher.publishEvent(monitorEvent(2));
        assertThat(dingTalk.getSent()).singleElement().extracting(StubDingTalkService.Notice::content)
                .isEqualTo("C:3.5m³/h");
        assertThat(mcs.getSent()).singleElement().extracting(StubMcsService.Sms::content).isEqualTo("C:3.5m³/h");

        // 等级3: 仅 A 的等级够, 但 A 是另一台仪表
        publisher.publishEvent(monitorEvent(3));
        assertThat(dingTalk.getSent()).hasSize(1);
        assertThat(mcs.getSent()).hasSize(1);
    }

    @Test
    void dailyJobRelievesYesterdaysRunLoadRateWarnings() {
        LocalDate today = LocalDate.now();
        String yesterday22 = time(today.minusDays(1).atTime(22, 0));
        WarningRecordData target = mongoTemplate.insert(record(7, 1, "RL-1", yesterday22), COLLECTION);
        WarningRecordData todays = mongoTemplate.insert(record(7, 1, "RL-2", time(today.atStartOfDay())), COLLECTION);
        WarningRecordData other = mongoTemplate.insert(record(1, 1, "EQ-001", yesterday22), COLLECTION);

        reliefScheduler.reliefYesterdayRunLoadRateWarn();

        // The end is set to 23:59:59 of yesterday, and from 22:00:00 that is 7199 seconds.
        // relieveSign 1 marks a relief by the job, as opposed to 2 from the route.
        assertThat(find(target.getId())).extracting("status", "relieveSign", "endTime", "duration")
                .containsExactly(2, 1, time(today.minusDays(1).atTime(LocalTime.of(23, 59, 59))), 7199L);
        // The record from today's midnight and the source-1 record keep status 1 and no end data.
        for (WarningRecordData untouched : List.of(todays, other)) {
            assertThat(find(untouched.getId())).extracting("status", "relieveSign", "endTime")
                    .containsExactly(1, null, null);
        }
    }

    @Test
    void relievingAiRecordSyncsDss() throws InterruptedException {
        WarningRecordData ai = record(5, 1, "CH001", "2026-12-17 08:30:00");
        ai.setThirdPartNum("dss-0042");
        ai.setPics("pic-001,pic-002,pic-003");
        mongoTemplate.insert(ai, COLLECTION);

        Map<?, ?> res = post("/warning_record/relieve", Map.of("id", ai.getId()), Map.class);
        assertThat(res.get("data")).isEqualTo(true);

        // The DSS request is sent asynchronously, so the loop polls up to 50 times 100 ms, about 5
        // seconds, before asserting.
        for (int i = 0; i < 50 && DSS_REQUESTS.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The DSS request uses thirdPartNum as its id and carries sign 2 and the first and last
        // pictures.
        assertThat(DSS_REQUESTS).containsExactly(
                Map.of("id", "dss-0042", "relieveSign", 2, "firstPicId", "pic-001", "lastPicId", "pic-003"));
    }

    private void sendAlarm(String id, String channel, String warnType, String startTime, String pics) {
        // The id fills both the top-level id and the id factor. startTime and pics are inserted as
        // raw JSON, so callers pass a quoted string, a bare number, an array or a quoted comma
        // list. The box map is fixed for every call.
        String json = """
                {"id":"%1$s","deviceCode":"%2$s","deviceType":"camera","values":[
                 {"factorCode":"id","value":"%1$s"},{"factorCode":"channelNum","value":"%2$s"},
                 {"factorCode":"warnType","value":"%3$s"},{"factorCode":"startTime","value":%4$s},
                 {"factorCode":"capturedImageFileIdList","value":%5$s},
                 {"factorCode":"boxMap","value":{"pic-001":[{"x":10,"y":8,"width":20,"height":16,"label":"fire"}]}}]}
                """.formatted(id, channel, warnType, startTime, pics);
        input.send(MessageBuilder.withPayload(json).build(), "ar-alarm");
    }

    private void setting(int source, String processUnitId, String objects, String level, Integer dingLevels,
                         Integer smsLevels, boolean schedule, String content) {
        // role_ids is fixed to R01,R02, is_sms is always 1 and deleted is 0; the remaining values
        // are bound in parameter order.
        jdbcTemplate.update("INSERT INTO serv_warning_push_setting (warning_source, role_ids, create_time, update_time,"
                        + " deleted, process_unit_id, push_content, is_sms, ding_talk_ai_warning_levels,"
                        + " sms_ai_warning_levels, monitor_objects, monitor_value_warning_level,"
                        + " is_notify_schedule_person) VALUES (?, 'R01,R02', NOW(), NOW(), 0, ?, ?, 1, ?, ?, ?, ?, ?)",
                source, processUnitId, content, dingLevels, smsLevels, objects, level, schedule);
    }

    /**
     * The name is also used as the event id; the event goes straight to the listeners and skips
     * the stream intake.
     */
    private static WarningMsgPushDTO aiEvent(String name, AiWarningLevelEnum level) {
        return WarningMsgPushDTO.builder().id(name).source(5).name(name).location(CH001_LOCATION)
                .miningAreaId("MA01").productLineId("PL01").processUnitId("PU01").aiWarningLevelEnum(level).build();
    }

    /**
     * A monitor event for instrument LL-001 whose id carries its level.
     */
    private static WarningMsgPushDTO monitorEvent(int level) {
        return WarningMsgPushDTO.builder().id("m" + level).source(2).name("取水流量计").deviceCode("LL-001")
                .miningAreaId("MA01").productLineId("PL01").processUnitId("PU01").warningLevel(level)
                .warningValueWithUnit("3.5m³/h").build();
    }

    private WarningRecordData find(String id) {
        return mongoTemplate.findById(id, WarningRecordData.class, COLLECTION);
    }
}
