/*
 * Reads two XML hierarchies with Android's pull parser and turns their elements into entities for
 * pickers: industries as Classify elements holding Industry elements, and places as State, City
 * and Region elements from the asset LocList.xml. Industry data comes from the application-wide
 * industry string when it is non-empty, otherwise from the asset industry.xml. Each call opens and
 * parses its source afresh and closes it through try-with-resources, so nothing is cached between
 * calls. Any exception is printed and swallowed, and the method returns what it had built so far,
 * or an empty IndustryEntity from getIndustry.
 */
package com.selmedor.tyhz.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.selmedor.tyhz.app.TYHZApplication;
import com.selmedor.tyhz.entity.AreaEntity;
import com.selmedor.tyhz.entity.IndustryEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtils {

    /**
     * Null until the first getInstance call; each method makes its own parser, so this object
     * holds no parse state.
     */
    private static XmlUtils instance;

    private XmlUtils() {
    }

    /**
     * Same double-checked lazy creation as the other utility singletons: the inner check under the
     * class lock stops two racing callers from each building an instance.
     */
    public static XmlUtils getInstance() {
        if (instance == null) {
            synchronized (XmlUtils.class) {
                if (instance == null) {
                    instance = new XmlUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Lists one entity per Classify element with its Name and Code, marking the one whose Code
     * equals firstCode as selected.
     */
    public List<IndustryEntity> getFirstIndustry(Context context, int firstCode) {
        // Stays null only if the source cannot be opened or handed to the parser; once parsing
        // starts, START_DOCUMENT replaces it with an empty list.
        List<IndustryEntity> listData = null;
        XmlPullParser pullParser = Xml.newPullParser();
        // TextUtils.isEmpty is true for both null and empty text, so the asset file is read
        // whenever the application holds no industry text; the resource block closes either
        // stream.
        try (InputStream is = TextUtils.isEmpty(TYHZApplication.getIndustrys())
                ? context.getAssets().open("industry.xml")
                : new ByteArrayInputStream(TYHZApplication.getIndustrys().getBytes())) {
            pullParser.setInput(is, "utf-8");
            int type = pullParser.getEventType();
            IndustryEntity industryEntity;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        listData = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("Classify".equals(pullParser.getName())) {
                            industryEntity = new IndustryEntity();
                            industryEntity.setName(pullParser.getAttributeValue(null, "Name"));
                            String code = pullParser.getAttributeValue(null, "Code");
                            industryEntity.setCode(code);
                            // Integer.parseInt throws if Code is missing or not a number; the
                            // catch below then ends the parse and only the entries added before
                            // this one are returned.
                            if (firstCode == Integer.parseInt(code)) {
                                industryEntity.setSelect(true);
                            }

                            // START_DOCUMENT is the first event reported after setInput, so the
                            // list already exists by the time any tag is seen.
                            if (listData == null) {
                                listData = new ArrayList<>();
                            }
                            listData.add(industryEntity);
                        }
                        break;
                }
                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    /**
     * Lists the Industry elements inside the Classify whose Code equals firstCode, marking the one
     * whose Code equals secondCode as selected.
     */
    public List<IndustryEntity> getSecondIndustry(Context context, int firstCode, int secondCode) {
        List<IndustryEntity> listData = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try (InputStream is = TextUtils.isEmpty(TYHZApplication.getIndustrys())
                ? context.getAssets().open("industry.xml")
                : new ByteArrayInputStream(TYHZApplication.getIndustrys().getBytes())) {
            // Turns true at the start of the matching Classify and gates collection, so Industry
            // elements of earlier categories are skipped.
            boolean isEvent = false;
            pullParser.setInput(is, "utf-8");
            int type = pullParser.getEventType();
            IndustryEntity industryEntity;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        listData = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("Classify".equals(pullParser.getName())) {
                            // Runs for every Classify start tag, so a non-numeric Code on any
                            // Classify before the match aborts the whole parse through the catch.
                            if (firstCode == Integer.parseInt(pullParser.getAttributeValue(null, "Code"))) {
                                isEvent = true;
                            }
                        }
                        if (isEvent && "Industry".equals(pullParser.getName())) {
                            industryEntity = new IndustryEntity();
                            industryEntity.setName(pullParser.getAttributeValue(null, "Name"));
                            String code = pullParser.getAttributeValue(null, "Code");
                            industryEntity.setCode(code);
                            if (secondCode == Integer.parseInt(code)) {
                                industryEntity.setSelect(true);
                            }

                            if (listData == null) {
                                listData = new ArrayList<>();
                            }
                            listData.add(industryEntity);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Returning at the end of the matched Classify stops the parse early: with
                        // categories 1, 2, 3 and firstCode 2, category 3 is never read; if no
                        // Classify matches, the loop reaches END_DOCUMENT and the empty list is
                        // returned.
                        if (isEvent && "Classify".equals(pullParser.getName())) {
                            return listData;
                        }
                        break;
                }
                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    /**
     * Finds the Industry with Code secondCode inside the Classify with Code firstCode and returns
     * it with parent code, name and code set; a miss or an error yields a new empty
     * IndustryEntity, never null.
     */
    public IndustryEntity getIndustry(Context context, int firstCode, int secondCode) {
        XmlPullParser pullParser = Xml.newPullParser();
        try (InputStream is = TextUtils.isEmpty(TYHZApplication.getIndustrys())
                ? context.getAssets().open("industry.xml")
                : new ByteArrayInputStream(TYHZApplication.getIndustrys().getBytes())) {
            boolean isEvent = false;
            pullParser.setInput(is, "utf-8");
            int type = pullParser.getEventType();
            IndustryEntity industryEntity;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    // No START_DOCUMENT case is needed because no list is built; the first match
                    // returns straight from the loop, and the try block still closes the stream.
                    case XmlPullParser.START_TAG:
                        if ("Classify".equals(pullParser.getName())) {
                            if (firstCode == Integer.parseInt(pullParser.getAttributeValue(null, "Code"))) {
                                isEvent = true;
                            }
                        }
                        if (isEvent && "Industry".equals(pullParser.getName())) {
                            if (secondCode == Integer.parseInt(pullParser.getAttributeValue(null, "Code"))) {
                                industryEntity = new IndustryEntity();
                                // The parent code comes from the argument, not from the XML, so a
                                // firstCode of 7 is stored as "7".
                                industryEntity.setFirstCode(String.valueOf(firstCode));
                                industryEntity.setName(pullParser.getAttributeValue(null, "Name"));
                                String code = pullParser.getAttributeValue(null, "Code");
                                industryEntity.setCode(code);
                                return industryEntity;
                            }
                        }
                        break;
                }
                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new IndustryEntity();
    }

    /**
     * Lists one entity per State element in LocList.xml, marking the one whose Code equals
     * firstCode as selected.
     */
    public List<AreaEntity> getProvinceList(Context context, String firstCode) {
        List<AreaEntity> listData = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try (InputStream is = context.getAssets().open("LocList.xml")) {
            pullParser.setInput(is, "utf-8");
            int type = pullParser.getEventType();
            AreaEntity areaEntity;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        listData = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("State".equals(pullParser.getName())) {
                            areaEntity = new AreaEntity();
                            areaEntity.setName(pullParser.getAttributeValue(null, "Name"));
                            String code = pullParser.getAttributeValue(null, "Code");
                            areaEntity.setCode(code);
                            // Codes are compared as strings here, unlike the industry parsers, so
                            // "010" does not match "10"; a null firstCode throws at the first
                            // State and the catch leaves an empty list.
                            if (firstCode.equals(code)) {
                                areaEntity.setSelect(true);
                            }

                            if (listData == null) {
                                listData = new ArrayList<>();
                            }
                            listData.add(areaEntity);
                        }
                        break;
                }
                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    /**
     * Lists the City elements of the State whose Code equals firstCode, marking the City whose
     * Code equals secondCode as selected.
     */
    public List<AreaEntity> getCityList(Context context, String firstCode, String secondCode) {
        List<AreaEntity> listData = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try (InputStream is = context.getAssets().open("LocList.xml")) {
            boolean isEvent = false;
            pullParser.setInput(is, "utf-8");
            int type = pullParser.getEventType();
            AreaEntity areaEntity;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        listData = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("State".equals(pullParser.getName())) {
                            // Only a matching State turns isEvent on, so City tags before it are
                            // ignored.
                            if (firstCode.equals(pullParser.getAttributeValue(null, "Code"))) {
                                isEvent = true;
                            }
                        }

                        if (isEvent && "City".equals(pullParser.getName())) {
                            areaEntity = new AreaEntity();
                            areaEntity.setName(pullParser.getAttributeValue(null, "Name"));
                            String code = pullParser.getAttributeValue(null, "Code");
                            areaEntity.setCode(code);
                            if (secondCode.equals(code)) {
                                areaEntity.setSelect(true);
                            }

                            if (listData == null) {
                                listData = new ArrayList<>();
                            }
                            listData.add(areaEntity);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Ends at the close of the matched State, so cities of later states are
                        // never added; with no match the whole file is read and an empty list
                        // comes back.
                        if (isEvent && "State".equals(pullParser.getName())) {
                            return listData;
                        }
                        break;
                }

                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    /**
     * Lists the Region elements of one City, found by walking to the State with Code firstCode and
     * then to the City with Code secondCode.
     */
    public List<AreaEntity> getAreaList(Context context, String firstCode, String secondCode) {
        List<AreaEntity> listData = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try (InputStream is = context.getAssets().open("LocList.xml")) {
            // The province flag is set at the matching State and the city flag at a matching City
            // after it; Region tags are collected only while both are set.
            boolean isProvinceEvent = false;
            boolean isCityEvent = false;
            pullParser.setInput(is, "utf-8");
            int type = pullParser.getEventType();
            AreaEntity areaEntity;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        listData = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("State".equals(pullParser.getName())) {
                            if (firstCode.equals(pullParser.getAttributeValue(null, "Code"))) {
                                isProvinceEvent = true;
                            }
                        }

                        if (isProvinceEvent && "City".equals(pullParser.getName())) {
                            if (secondCode.equals(pullParser.getAttributeValue(null, "Code"))) {
                                isCityEvent = true;
                            }
                        }

                        if (isProvinceEvent && isCityEvent && "Region".equals(pullParser.getName())) {
                            areaEntity = new AreaEntity();
                            areaEntity.setName(pullParser.getAttributeValue(null, "Name"));
                            String code = pullParser.getAttributeValue(null, "Code");
                            areaEntity.setCode(code);
                            if (secondCode.equals(code)) {
                                areaEntity.setSelect(true);
                            }

                            if (listData == null) {
                                listData = new ArrayList<>();
                            }
                            listData.add(areaEntity);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Stops at the end of the matched City, so only its Regions are returned:
                        // if a State holds City C1 then C2 and secondCode is C1's code, C2's
                        // Regions are never read.
                        if (isProvinceEvent && isCityEvent && "City".equals(pullParser.getName())) {
                            return listData;
                        }
                        break;
                }

                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }
}
