/*
 * Stores, reads and removes endpoint property settings identified by service assembly, service unit,
 * endpoint name and type. Saving first turns the name/value pairs into value objects. It then
 * upserts each one after querying for an existing row with the same key.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.runtimedb.vo.EndpointSettingVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class EndpointSettingDB extends AbstractRuntimeDB {

    public static void saveEndpointSettings(String saName, String suName, String endpointName, String type, String[][] propertyObjects) throws Exception {
        List<EndpointSettingVO> voList = new ArrayList<EndpointSettingVO>();

        // Each inner array is read as {name, value}, so it needs at least two elements or the
        // indexing below fails.
        for (int i=0; i< propertyObjects.length; i++) {
            String[] propertyObject = propertyObjects[i];

            // Rows with a null name are skipped entirely; for example {null, "x"} stores nothing.
            if (propertyObject[0] != null) {
                EndpointSettingVO vo = new EndpointSettingVO();
                String propertyName = propertyObject[0];
                String propertyValue = propertyObject[1];
                // A null value is stored as an empty string, so {"timeout", null} saves timeout
                // with "".
                if (propertyValue == null) {
                    propertyValue = "";
                }
                vo.setSaName(saName);
                vo.setSuName(suName);
                vo.setEndpointName(endpointName);
                vo.setType(type);
                vo.setPropertyName(propertyName);
                vo.setPropertyValue(propertyValue);
                vo.setLastUpdated(new Timestamp(System.currentTimeMillis()));
                voList.add(vo);
            }
        }
    	
        for (EndpointSettingVO settingVO : voList) 
    	{
            List list = sqlMap.queryForList("queryEndpointSettingForUpdate", settingVO);
            // No existing row means insert; one or more matching rows means update.
            if (list.size() == 0) 
    		{
    			sqlMap.insert("insertEndpointSetting", settingVO);
		    } 
    		else 
    		{
    			sqlMap.update("updateEndpointSetting", settingVO);
    		}
    	}		
    	
    }
    
    /** The stored settings of the endpoints of that name, in the order they were stored. */
    public static List<EndpointSettingVO> queryEndpointSettings(String endpointName) throws Exception {
        EndpointSettingVO settingVO = new EndpointSettingVO();
        settingVO.setEndpointName(endpointName);
        return sqlMap.queryForList("queryEndpointSettingByEndpointName", settingVO);
    }

    public static void deleteEndpointSettings(String saName, String suName, String endpointName, String type) throws Exception {
        EndpointSettingVO settingVO = new EndpointSettingVO();
        settingVO.setSaName(saName);
        settingVO.setSuName(suName);
        settingVO.setEndpointName(endpointName);
        settingVO.setType(type);
        // Deletes by the four identifying fields; property name and value are left unset on the
        // filter object.
        sqlMap.delete("deleteEndpointSetting", settingVO);
    }

}
