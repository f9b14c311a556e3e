/*
 * Turns a list of beans into a downloadable spreadsheet, with columns described by a JSON column
 * spec. Each bean is copied into a map of its properties, and getExportList then numbers the rows
 * and rewrites dates, dictionary values and geometry as text. It also replaces each annotated
 * attachment field with a downloaded thumbnail held in a temp file. The maps are streamed through
 * a myexcel builder in column order, and the workbook bytes are returned with attachment headers.
 * The temp image files are deleted after the workbook has been written.
 */
package com.valdanix.tiexin.warning.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.liaochong.myexcel.core.DefaultStreamExcelBuilder;
import com.github.liaochong.myexcel.core.WorkbookType;
import com.github.liaochong.myexcel.core.constant.ImageFile;
import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.WriteConverterContext;
import com.github.liaochong.myexcel.core.strategy.WidthStrategy;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.tiexin.warning.annotation.ImportAttachField;
import com.valdanix.tiexin.warning.converter.DictDataWriterConverter;
import com.valdanix.tiexin.warning.converter.GeometryWriteConverter;
import com.valdanix.tiexin.warning.dto.DictDataDTO;
import com.valdanix.tiexin.warning.service.ExportService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
@Slf4j
public class ExportServiceImpl implements ExportService {

    private final RestTemplateComponent restTemplateComponent;
    private final VortexUrlConfig vortexUrlConfig;
    /**
     * If the thumbnail response body, read as text, contains this substring anywhere, the download
     * is treated as failed.
     */
    private static final String DOWNLOAD_FILE_THUMBNAIL_ERROR = "success:false";

    public ExportServiceImpl(RestTemplateComponent restTemplateComponent, VortexUrlConfig vortexUrlConfig) {
        this.restTemplateComponent = restTemplateComponent;
        this.vortexUrlConfig = vortexUrlConfig;
    }

    /**
     * Returns the workbook as an octet-stream body whose name is fileName plus the extension. Any
     * failure is logged and rethrown as a RuntimeException carrying the cause.
     */
    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension,  String columnJson, List<T> t) {
        WriteConverterContext.registering(new GeometryWriteConverter());
        WriteConverterContext.registering(new DictDataWriterConverter());

        try {
            // columnJson must be a JSON array of objects with title, field and optional format. An
            // empty array fails the assertion, which the catch below wraps.
            List<ExcelColumnDTO> excelList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
            Assert.notEmpty(excelList,"数据列不能为空");

            List<String> titles = Lists.newArrayList();
            List<String> orders = Lists.newArrayList();
            Map<String, String> formatMapByField = Maps.newHashMap();
            //动态生成序号field
            String seqNumFieldName = "seqNum" + System.currentTimeMillis();
            // The sequence column is always first, and titles and orders grow in step so that
            // titles[i] labels orders[i]. For example, one column {title:"Name",field:"name"}
            // gives titles [序号, Name] and orders [seqNum…, name]. The timestamp suffix makes a
            // clash with a bean property unlikely.
            titles.add("序号");
            orders.add(seqNumFieldName);
            for (ExcelColumnDTO excelColumnDTO : excelList) {
                String title = excelColumnDTO.getTitle();
                String field = excelColumnDTO.getField();
                String format = excelColumnDTO.getFormat();
                Assert.hasText(title,"数据列标题不能为空");
                Assert.hasText(field,"数据列字段不能为空");
                titles.add(title);
                orders.add(field);
                // A field listed twice gets two title columns but keeps only the later format.
                formatMapByField.put(field, format);
            }
            List<String> attachFieldList = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(t)) {
                // Attachment fields are read from the first element's class only, so every element
                // is expected to be of that class.
                Field[] declaredFields = t.get(0).getClass().getDeclaredFields();
                // getDeclaredFields skips superclass fields, so an annotated field inherited from
                // a parent class is not treated as an attachment.
                for (Field field : declaredFields) {
                    if (field.isAnnotationPresent(ImportAttachField.class)) {
                        attachFieldList.add(field.getName());
                    }
                }
            }

            List<Map> results = null;
            if (CollectionUtils.isNotEmpty(t)) {
                results = t.stream().map(item -> {
                    Map map = Maps.newHashMap();
                    // BeanMap reads each property through the bean's accessors. Every property is
                    // copied, not only the listed columns, and keys are turned into strings.
                    BeanMap beanMap = BeanMap.create(item);
                    Set<Object> properties = beanMap.keySet();
                    for (Object property : properties) {
                        Object value = beanMap.get(property);
                        map.put("" + property, value);
                    }
                    return map;
                }).collect(Collectors.toList());

                // Must run before append, because it rewrites the row maps in place.
                getExportList(formatMapByField, seqNumFieldName, attachFieldList, results);
            }

            // Rows are plain maps, so the map keys in orders choose and order the columns.
            // extension must name a WorkbookType constant in any case, so "xlsx" becomes XLSX. Any
            // other value makes valueOf throw.
            DefaultStreamExcelBuilder streamExcelBuilder =
                    DefaultStreamExcelBuilder.of(Map.class)
                            .widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
                            .titles(titles)
                            .style("title->text-align:center", "cell->text-align:center;")
                            .fieldDisplayOrder(orders)
                            .workbookType(WorkbookType.valueOf(extension.toUpperCase())).start();
            streamExcelBuilder.append(results);

            Workbook workbook = streamExcelBuilder.build();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole workbook is buffered in memory and becomes the response body.
            workbook.write(byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            workbook.close();
            streamExcelBuilder.close();
            // 图片已写入工作簿，删除下载的临时文件
            if (results != null) {
                results.forEach(row -> row.values().forEach(v -> {
                    // Only setImageValue puts Pair values into a row, and each one holds the temp
                    // File it downloaded.
                    if (v instanceof Pair) {
                        ((File) ((Pair) v).getValue()).delete();
                    }
                }));
            }

            fileName = fileName + "." + extension;
            // For example, "报表 1.xlsx" becomes "%E6%8A%A5%E8%A1%A8%201.xlsx".
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()).replace("+", "%20");
            // The encoded name is pure ASCII, so on an ASCII-compatible platform charset this
            // round trip leaves it unchanged.
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_OCTET_STREAM_VALUE);
            httpHeaders.add("Accept-Charset", StandardCharsets.UTF_8.name());
            // filename* carries the UTF-8 percent-encoded name so non-ASCII file names survive the
            // header. Spaces, which URLEncoder turns into '+', are sent as %20.
            httpHeaders.add(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename*=utf-8'zh_cn'" + fileName);
            return ResponseEntity.ok().headers(httpHeaders).body(bytes);
        } catch (Exception e) {
            log.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Mutates each row map in place. It numbers the rows, turns dates, dictionary and geometry
     * values into display text, and replaces attachment JSON with a downloaded image.
     */
    private void getExportList(Map<String, String> formatMapByField, String seqNumFieldName, List<String> attachFieldList, List<Map> results) {
        //设置序号 格式化日期 字典数据或空间数据
        int seqNum = 1;
        for (Map<String, Object> result : results) {
            //填充序号
            result.put(seqNumFieldName, seqNum++);
            // setValue on a HashMap entry is not a structural change, so rewriting values during
            // this loop is allowed. The sequence number was put before the loop, so it is visited
            // too, and as an Integer it passes through unchanged.
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                String field = entry.getKey();
                Object value = entry.getValue();
                // A property with no matching column gets a null format, so the default patterns
                // apply.
                String format = formatMapByField.get(field);
                if (Objects.isNull(value)) {
                    continue;
                }
                // setEntryValue runs first, but setImageValue receives the value read before it.
                // An attachment field is therefore always handled as the original file JSON
                // string.
                setEntryValue(entry, value, format);
                // An attachment value must be a String, because setImageValue casts it. A value of
                // any other type throws ClassCastException.
                if (CollectionUtils.isNotEmpty(attachFieldList) && attachFieldList.contains(field)) {
                    setImageValue(entry, value);
                }
            }
        }
    }

    /**
     * When no image can be downloaded, the cell keeps the raw JSON string.
     */
    private void setImageValue(Map.Entry<String, Object> entry, Object value) {
        // When the download fails, the original value is written back, so it stays as the JSON
        // string.
        File file = downloadFile((String) value);
        if (Objects.nonNull(file)) {
            Pair pair = Pair.of(ImageFile.class, file);
            entry.setValue(pair);
        } else {
            entry.setValue(value);
        }
    }

    /**
     * Only the first entry of the file JSON array is fetched, as a thumbnail at half scale.
     * Returns null when the array is empty, the body is null, the body text contains the error
     * marker, or the temp file cannot be written.
     */
    private File downloadFile(String fileJson) {
        // fileJson must be a JSON array of file objects. A malformed string makes parseArray
        // throw, and that failure is caught in exportExcel.
        List<FileDTO> fileDTOList = JSON.parseArray(fileJson, FileDTO.class);
        if (CollectionUtils.isEmpty(fileDTOList)) {
            return null;
        }
        FileDTO fileDTO = fileDTOList.get(0);
        // The thumbnail endpoint is appended to the configured file-service base URL.
        String url = vortexUrlConfig.getFileUrl() + "/vortex/rest/cloud/np/file/downloadFileThumbnail";
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("id", fileDTO.getId());
        paramMap.put("scale", 0.5);
        // The id and scale are posted as form parameters, with no extra headers.
        ResponseEntity<byte[]> responseEntity = restTemplateComponent.postFormResponse(url, paramMap, byte[].class, (HttpHeaders) null);
        if (Objects.isNull(responseEntity.getBody())) {
            return null;
        }
        // The body is decoded with the platform charset only to look for the error marker. The
        // bytes written to disk are the raw body.
        String msg = new String(responseEntity.getBody());
        if (msg.contains(DOWNLOAD_FILE_THUMBNAIL_ERROR)) {
            log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
            return null;
        }
        String name = fileDTO.getName();
        // A name without a dot gives the whole name as prefix and a bare "." as suffix.
        String prefix = StringUtils.substringBeforeLast(name, ".");
        String suffix = StringUtils.substringAfterLast(name, ".");
        File file = null;
        try {
            // For example, "photo.jpg" gives a temp file named photo…jpg. createTempFile rejects a
            // prefix shorter than three characters, and that exception lands in the catch below,
            // so null is returned.
            Path path = Files.createTempFile(prefix, "." + suffix);
            Files.write(path, responseEntity.getBody());
            file = path.toFile();
        } catch (Exception e) {
            log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
        }
        return file;
    }

    /**
     * A non-blank column format overrides the default pattern. It must only use fields the type
     * carries; for example, a yyyy pattern on a LocalTime makes format throw. Values of other
     * types are left untouched.
     */
    private void setEntryValue(Map.Entry<String, Object> entry, Object value, String format) {
        // For example, a LocalTime of 9:05 with a blank format becomes "09:05:00". A Date with a
        // blank format becomes "yyyy-MM-dd HH:mm:ss" text.
        if (value instanceof Date) {
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            // Date has no zone of its own, so the instant is rendered in the server's default
            // zone.
            String str = DateTimeFormatter.ofPattern(format)
                    .withZone(ZoneId.systemDefault())
                    .format(((Date) value).toInstant());
            entry.setValue(str);
        } else if (value instanceof LocalTime) {
            if (StringUtils.isBlank(format)) {
                format = "HH:mm:ss";
            }
            String str = DateTimeFormatter.ofPattern(format)
                    .format((LocalTime) value);
            entry.setValue(str);
        } else if (value instanceof LocalDate) {
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd";
            }
            String str = DateTimeFormatter.ofPattern(format)
                    .format((LocalDate) value);
            entry.setValue(str);
        } else if (value instanceof LocalDateTime) {
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            String str = DateTimeFormatter.ofPattern(format)
                    .format((LocalDateTime) value);
            entry.setValue(str);
        } else if (value instanceof DictDataDTO) {
            DictDataDTO dictDataDTO = (DictDataDTO) value;
            // A dictionary entry is shown by its value field only.
            entry.setValue(dictDataDTO.getValue());
        } else if (value instanceof GeometryDTO) {
            GeometryDTO geometryDTO = (GeometryDTO) value;
            // A geometry is replaced by its getLngLats result.
            entry.setValue(geometryDTO.getLngLats());
        }
    }
}
