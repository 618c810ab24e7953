/*
 * Wraps one non-null Boolean, Number or String as a Gson JSON element. The getAs accessors convert
 * between these kinds, parsing the string form when a number or boolean is requested. equals
 * compares numbers by value, integral boxes via long and all other numbers via double, so Integer
 * 5 equals Long 5 and Integer 1 equals Double 1.0, while a string never equals a number.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement
{
    /**
     * Each constructor rejects null, so this is always a Boolean, Number or String.
     */
    public final Object value;
    
    public JsonPrimitive(final Boolean value) {
        Objects.requireNonNull(value);
        this.value = value;
    }
    
    public JsonPrimitive(final Number value) {
        Objects.requireNonNull(value);
        this.value = value;
    }
    
    public JsonPrimitive(final String value) {
        Objects.requireNonNull(value);
        this.value = value;
    }
    
    @Override
    public JsonPrimitive deepCopy() {
        // Immutable, so the copy is this instance.
        return this;
    }

    /**
     * Float, Double, BigDecimal and string-backed numbers count as non-integral.
     */
    public static boolean isIntegral(final JsonPrimitive jsonPrimitive) {
        final Object value = jsonPrimitive.value;
        return value instanceof Number && (value instanceof BigInteger || value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || JsonPrimitive.class != o.getClass()) {
            return false;
        }
        final JsonPrimitive jsonPrimitive = (JsonPrimitive)o;
        if (this.value == null) {
            return jsonPrimitive.value == null;
        }
        if (isIntegral(this) && isIntegral(jsonPrimitive)) {
            return this.getAsNumber().longValue() == jsonPrimitive.getAsNumber().longValue();
        }
        // If either side is not a number, the values' own equals decides, so the string "1" never
        // equals the number 1.
        if (!(this.value instanceof Number) || !(jsonPrimitive.value instanceof Number)) {
            return this.value.equals(jsonPrimitive.value);
        }
        final double double1 = this.getAsNumber().doubleValue();
        final double double2 = jsonPrimitive.getAsNumber().doubleValue();
        // NaN is treated as equal to NaN here, which == alone would not do.
        return double1 == double2 || (Double.isNaN(double1) && Double.isNaN(double2));
    }
    
    @Override
    public boolean getAsBoolean() {
        if (this.isBoolean()) {
            return (boolean)this.value;
        }
        // Non-boolean values go through their string form, so only the text "true", in any letter
        // case, gives true.
        return Boolean.parseBoolean(this.getAsString());
    }
    
    public double getAsDouble() {
        if (this.isNumber()) {
            return this.getAsNumber().doubleValue();
        }
        return Double.parseDouble(this.getAsString());
    }
    
    public int getAsInt() {
        if (this.isNumber()) {
            return this.getAsNumber().intValue();
        }
        // Strings that do not parse, including the text of a boolean, throw NumberFormatException.
        return Integer.parseInt(this.getAsString());
    }
    
    @Override
    public long getAsLong() {
        if (this.isNumber()) {
            return this.getAsNumber().longValue();
        }
        return Long.parseLong(this.getAsString());
    }
    
    public Number getAsNumber() {
        final Object value = this.value;
        if (value instanceof Number) {
            return (Number)value;
        }
        if (value instanceof String) {
            // LazilyParsedNumber parses the text only when a numeric value is asked for.
            return new LazilyParsedNumber((String)value);
        }
        // Reached only for Boolean values.
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }
    
    @Override
    public String getAsString() {
        final Object value = this.value;
        if (value instanceof String) {
            return (String)value;
        }
        if (this.isNumber()) {
            return this.getAsNumber().toString();
        }
        if (this.isBoolean()) {
            return ((Boolean)this.value).toString();
        }
        throw new AssertionError("Unexpected value type: " + this.value.getClass());
    }
    
    @Override
    public int hashCode() {
        if (this.value == null) {
            return 31;
        }
        long bits;
        if (isIntegral(this)) {
            bits = this.getAsNumber().longValue();
        }
        else {
            final Object value = this.value;
            if (!(value instanceof Number)) {
                return value.hashCode();
            }
            bits = Double.doubleToLongBits(this.getAsNumber().doubleValue());
        }
        // Folds 64 bits into 32 by xoring the halves; a long of 2^32+1 hashes to 0.
        return (int)(bits >>> 32 ^ bits);
    }
    
    public boolean isBoolean() {
        return this.value instanceof Boolean;
    }
    
    public boolean isNumber() {
        return this.value instanceof Number;
    }
    
    public boolean isString() {
        return this.value instanceof String;
    }
}
