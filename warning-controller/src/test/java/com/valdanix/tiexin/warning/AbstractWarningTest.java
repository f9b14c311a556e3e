/*
 * Base for the integration tests. It boots the whole application on a random port with the Spring
 * Cloud Stream test binder, an in-process MongoDB, and a local HTTP server that serves thumbnails
 * and records DSS relieve calls. The static servers start when the class loads, before Spring
 * reads the dynamic properties that point the Mongo URI, dss.url and VORTEX_GATEWAY at their
 * ports. Before each test it empties the Mongo collection, four SQL tables and the recorded
 * requests, and it offers helpers for headers, GET/POST calls, sample records and time text.
 */
package com.valdanix.tiexin.warning;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.tiexin.warning.domain.WarningRecordData;
import com.valdanix.tiexin.warning.support.Constants;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cloud.stream.binder.test.TestChannelBinderConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * 集成测试基类: 真实的 MariaDB 和 Redis, 进程内 MongoDB (mongo-java-server),
 * Spring Cloud Stream 测试 binder, 以及一个记录 DSS 请求、提供图片的本地 HTTP 服务
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.cloud.stream.default-binder=integration")
@Import(TestChannelBinderConfiguration.class)
public abstract class AbstractWarningTest {

    /**
     * The collection that every test reads, writes and clears.
     */
    protected static final String COLLECTION = "warning_record_data";

    /**
     * Data lives only in memory, so it is gone when the JVM exits.
     */
    private static final MongoServer MONGO = new MongoServer(new MemoryBackend());

    /**
     * Bound once when the class loads; its port feeds the Mongo URI below.
     */
    private static final InetSocketAddress MONGO_ADDRESS = MONGO.bind();

    /** 本地 HTTP 服务收到的 DSS 解除请求 */
    protected static final List<Map<String, Object>> DSS_REQUESTS = new CopyOnWriteArrayList<>();

    /**
     * Started at class load and shared by every test in the JVM, like the Mongo server.
     */
    private static final HttpServer HTTP = startHttp();

    /**
     * Calls the application on its random port.
     */
    @Autowired
    protected TestRestTemplate rest;

    /**
     * Seeds and inspects warning records directly.
     */
    @Autowired
    protected MongoTemplate mongoTemplate;

    /**
     * Used for cleanup and for raw inserts into the SQL tables.
     */
    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * The suppliers read the ports that the static initialisers already bound, so the context
     * always connects to these servers.
     */
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("spring.data.mongodb.uri", () -> "mongodb://127.0.0.1:" + MONGO_ADDRESS.getPort() + "/tiexin_warning");
        registry.add("dss.url", () -> "http://127.0.0.1:" + HTTP.getAddress().getPort());
        // This value has host and port only, with no scheme, unlike dss.url.
        registry.add("VORTEX_GATEWAY", () -> "127.0.0.1:" + HTTP.getAddress().getPort());
    }

    /**
     * The context and servers are shared across tests, so state is cleared before each test
     * instead of after.
     */
    @BeforeEach
    void cleanData() {
        mongoTemplate.remove(new Query(), COLLECTION);
        // The table names come from this fixed list; every row of each table is deleted.
        for (String table : List.of("serv_warning_setting", "serv_warning_alarm_setting", "serv_warning_push_setting", "serv_relieve_warn")) {
            jdbcTemplate.update("DELETE FROM " + table);
        }
        // Requests recorded by an earlier test must not leak into the next one.
        DSS_REQUESTS.clear();
    }

    /**
     * The tenant is always T001; only the user id varies between calls.
     */
    protected static HttpHeaders userHeaders(String userId) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("userId", userId);
        headers.set("tenantId", "T001");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    /**
     * vars fill the {placeholders} in the URL template.
     */
    protected <T> T get(String url, String userId, Class<T> type, Object... vars) {
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(userHeaders(userId)), type, vars).getBody();
    }

    /**
     * Every POST is sent as the user admin.
     */
    protected <T> T post(String url, Object body, Class<T> type, Object... vars) {
        return rest.postForObject(url, new HttpEntity<>(body, userHeaders("admin")), type, vars);
    }

    /** 一条报警记录, 时间为文本 yyyy-MM-dd HH:mm:ss */
    protected static WarningRecordData record(Integer source, Integer status, String code, String startTime) {
        // The caller sets source, status, code and start time. The name is built from the code,
        // the create time equals the start time, and area, line and unit default to MA01, PL01 and
        // PU01 for tests to override.
        WarningRecordData data = new WarningRecordData();
        data.setSource(source);
        data.setStatus(status);
        data.setCode(code);
        data.setName("记录-" + code);
        data.setStartTime(startTime);
        data.setCreateTime(startTime);
        data.setMiningAreaId("MA01");
        data.setProductLineId("PL01");
        data.setProcessUnitId("PU01");
        return data;
    }

    /**
     * Produces the same text form that the records store for their times.
     */
    protected static String time(LocalDateTime time) {
        return time.format(Constants.DF);
    }

    /** PNG 图片: /cloudFile/check/downloadFileThumbnail?id=, DSS: POST /dss/alarm/relieve */
    private static HttpServer startHttp() {
        try {
            // Port 0 lets the OS pick a free port, and backlog 0 asks for the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Every thumbnail request gets the same small PNG, whatever id it sends.
            server.createContext("/cloudFile/check/downloadFileThumbnail", ex -> {
                byte[] png = png();
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
            });
            // The JSON body is parsed into a map and kept so tests can assert on it, then a fixed
            // success body is returned.
            server.createContext("/dss/alarm/relieve", ex -> {
                try (InputStream in = ex.getRequestBody()) {
                    DSS_REQUESTS.add(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
                byte[] body = "{\"rc\":0,\"ret\":true}".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            return server;
        } catch (IOException e) {
            // A static initialiser cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new IllegalStateException(e);
        }
    }

    protected static byte[] png() throws IOException {
        // A new TYPE_INT_RGB image starts with every pixel zero, so this is an 8x8 black PNG.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
