/*
 * Exports stored warning records over HTTP and checks the spreadsheet that comes back. Two records
 * are written to the Mongo collection, the export route is called for the last hour as admin, and
 * the returned bytes are opened with POI. The sheet must hold a title row, a header row, then one
 * row per picture. Columns 0 to 10 of a record with several pictures are merged down its rows, and
 * each picture is anchored in column 11 of its own row.
 */
package com.valdanix.tiexin.warning.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.tiexin.warning.AbstractWarningTest;
import com.valdanix.tiexin.warning.domain.WarningRecordData;

import java.io.ByteArrayInputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Shape;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** 报警记录导出: 每张图片一行, 记录的列合并, 图片嵌入 */
class WarningRecordExportTest extends AbstractWarningTest {

    @Test
    void exportWritesOneRowPerPictureMergedAndEmbedded() throws Exception {
        // Dropping nanoseconds keeps every derived time on whole seconds, so the start times
        // formatted here can equal the strings read back from the sheet.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // Record A starts 10 minutes ago and B 20 minutes ago, so both fall inside the one-hour
        // range passed to the export.
        WarningRecordData withPics = record(5, 1, "A", time(now.minusMinutes(10)));
        // Two comma-separated picture ids give A two data rows.
        withPics.setPics("a,b");
        // 填满 0~10 列, 空单元格不合并
        withPics.setLocation("1号产线");
        withPics.setDescription("未戴安全帽");
        withPics.setEndTime(time(now.minusMinutes(5)));
        withPics.setWarningLevel(1);
        withPics.setSceneType("no_aqm");
        mongoTemplate.insert(withPics, COLLECTION);
        // B has no pictures and only the fields the record helper fills, so it takes a single row
        // and produces no merge.
        WarningRecordData noPics = record(5, 1, "B", time(now.minusMinutes(20)));
        mongoTemplate.insert(noPics, COLLECTION);

        ResponseEntity<byte[]> response = rest.exchange("/warning_record/export?startTime={s}&endTime={e}", HttpMethod.GET,
                new HttpEntity<>(userHeaders("admin")), byte[].class, time(now.minusHours(1)), time(now));
        assertThat(response.getHeaders().getFirst("Content-Disposition")).contains("attachment");

        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(response.getBody()))) {
            Sheet sheet = workbook.getSheetAt(0);
            assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("报警记录");
            List<String> header = new ArrayList<>();
            sheet.getRow(1).forEach(cell -> header.add(cell.getStringCellValue()));
            assertThat(header).containsExactly("名称", "编码", "报警类型", "报警位置", "报警描述", "报警等级", "状态",
                    "开始时间", "结束时间", "持续时长", "AI场景", "报警图片");
            // 记录 A 两张图片两行, 记录 B 无图片一行
            assertThat(sheet.getLastRowNum()).isEqualTo(4);
            // Row 2 is the first data row after the title and header; A starts later than B and
            // still comes first, so newer records are listed first. B follows A's two rows at row
            // 4.
            assertThat(text(sheet.getRow(2), 0)).isEqualTo("记录-A");
            assertThat(text(sheet.getRow(4), 0)).isEqualTo("记录-B");
            // Column 7 is the start-time column in the header order checked above.
            assertThat(text(sheet.getRow(4), 7)).isEqualTo(noPics.getStartTime());
            List<String> merged = new ArrayList<>();
            // Merges that start in row 0 or 1 are left out so that only merges in the data rows
            // are compared.
            sheet.getMergedRegions().stream().filter(r -> r.getFirstRow() > 1).forEach(r -> merged.add(r.formatAsString()));
            List<String> expected = new ArrayList<>();
            // One vertical region per column 0..10 over A's rows 2-3, which is 11 regions in all;
            // column 11 is never merged because each picture needs its own cell.
            for (int c = 0; c <= 10; c++) {
                expected.add(new CellRangeAddress(2, 3, c, c).formatAsString());
            }
            assertThat(merged).containsExactlyInAnyOrderElementsOf(expected);
            List<Integer> pictureRows = new ArrayList<>();
            // The cast assumes that every shape in the drawing is a picture.
            for (Shape shape : sheet.getDrawingPatriarch()) {
                ClientAnchor a = ((Picture) shape).getClientAnchor();
                // 图片在第 11 列, 止于所在单元格的右下角
                assertThat(new int[]{a.getCol1(), a.getCol2(), a.getRow2() - a.getRow1(), a.getDx2(), a.getDy2()}).containsExactly(11, 12, 1, 0, 0);
                pictureRows.add(a.getRow1());
            }
            // Each of A's two rows carries exactly one picture.
            assertThat(pictureRows).containsExactlyInAnyOrder(2, 3);
            // B adds no embedded image, so the workbook holds only A's two.
            assertThat(workbook.getAllPictures()).hasSize(2);
        }
    }

    /**
     * A cell that was never created reads as an empty string instead of causing a null
     * dereference.
     */
    private static String text(Row row, int column) {
        Cell cell = row.getCell(column);
        return cell == null ? "" : cell.getStringCellValue();
    }
}
