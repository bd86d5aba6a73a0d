/*
 * DBFlow type converter that stores a byte array as comma-separated decimal numbers, for example
 * {1,-2} as "1,-2", and parses them back. A null array is stored as "".
 */
package com.example.nazemi.atiranhamrah.util;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import org.apache.commons.lang3.StringUtils;

public class ByteConverter extends TypeConverter<String, byte[]> {
    @Override
    public String getDBValue(byte[] model) {
        return model == null ? "" :  StringUtils.join(model,',');
    }

    @Override
    public byte[] getModelValue(String data) {
        try {
            // Empty or malformed text makes parseByte throw, and the catch then returns null
            // instead of an array.
            String[] strs = data.split(",");
            byte[] bytes = new byte[strs.length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = Byte.parseByte(strs[i]);
            }
            return bytes;
        }catch (Exception e){
            return null;
        }
    }
}
