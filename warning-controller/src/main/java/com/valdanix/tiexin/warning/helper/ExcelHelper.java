/*
 * Builds a workbook from @Excel-annotated rows with easypoi and post-processes its first sheet.
 * Chosen columns are merged down wherever neighbouring values repeat, and every picture anchor is
 * clipped to its own cell. The result is then streamed to the HTTP response as a download whose
 * name comes from the export title.
 */
package com.valdanix.tiexin.warning.helper;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.util.PoiMergeCellUtil;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Shape;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 导出工具
 */
public class ExcelHelper {

    /**
     * Holds static methods only, so it is never instantiated.
     */
    private ExcelHelper() {
    }

    /**
     * 按 @Excel 注解导出, 并将指定列中相邻且值相同(依赖列的值也相同)的单元格向下合并
     *
     * @param response     响应, 以附件形式写出
     * @param clazz        带 @Excel 注解的导出类
     * @param rows         数据行
     * @param exportParams 标题、sheet 名等导出参数
     * @param dependColumn 合并时依赖的列
     * @param mergeColumns 需要合并的列
     */
    public static void exportExcelByMerge(HttpServletResponse response, Class<?> clazz, Collection<?> rows,
                                          ExportParams exportParams, int dependColumn, Integer... mergeColumns) throws IOException {
        // easypoi 写出后会清空 rows, 先记下行数
        int dataRows = rows.size();
        // Only sheet 0 is changed after this call, so rows must fit on the first sheet.
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, clazz, rows);
        Sheet sheet = workbook.getSheetAt(0);
        // Each merge column has the same single dependent column. The start row counts back from
        // the last row: a title row, a header row and 10 data rows give a last index of 11, so 11
        // + 1 - 10 = 2, the first data row.
        Map<Integer, int[]> mergeMap = new HashMap<>(16);
        for (Integer column : mergeColumns) {
            mergeMap.put(column, new int[]{dependColumn});
        }
        // 数据行在标题和表头之后
        PoiMergeCellUtil.mergeCells(sheet, mergeMap, sheet.getLastRowNum() + 1 - dataRows);
        // easypoi 给 xlsx 图片的右下偏移远超单元格 (LibreOffice 照画), 改为止于所在单元格的右下角
        if (sheet.getDrawingPatriarch() != null) {
            for (Shape shape : sheet.getDrawingPatriarch()) {
                // Only pictures are adjusted; other drawing shapes keep their anchors.
                if (shape instanceof Picture picture) {
                    ClientAnchor anchor = picture.getClientAnchor();
                    // Setting the end one column and one row past the start, with zero end
                    // offsets, makes a picture at column 3, row 5 end exactly at the top-left of
                    // column 4, row 6, which is its own cell's bottom-right corner.
                    anchor.setCol2(anchor.getCol1() + 1);
                    anchor.setRow2(anchor.getRow1() + 1);
                    anchor.setDx2(0);
                    anchor.setDy2(0);
                }
            }
        }

        // Only XSSF gives .xlsx; any other type, including a null one, gives .xls.
        String suffix = ExcelType.XSSF.equals(exportParams.getType()) ? ".xlsx" : ".xls";
        // URLEncoder writes spaces as '+', which the percent-encoded filename* parameter would not
        // read as a space, so each one becomes %20.
        String fileName = URLEncoder.encode(exportParams.getTitle() + suffix, StandardCharsets.UTF_8).replace("+", "%20");
        response.setContentType("application/vnd.ms-excel");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        // The filename* form with utf-8'' keeps non-ASCII titles intact in the download name.
        response.setHeader("Content-Disposition", "attachment;filename*=utf-8''" + fileName);
        // The workbook is written directly to the servlet output stream and then closed.
        workbook.write(response.getOutputStream());
        workbook.close();
    }
}
