/*
 * Reads and writes SUPPORTED-CONFIG-VARIANT elements whose text is stored as a data-model
 * attribute named RANGE. For writing, write calls getValues, which gets values from the asc30
 * SUPPORTED_CONFIG_VARIANT hook and drops those verifyValue rejects. write then emits one TAG
 * element per remaining value, carrying over the pre and post comments. For reading, the parser
 * asks startAttribute for XML attribute readers and startElement for child readers, then
 * endElement converts the element text through the same asc30 hook. Errors travel in the shared
 * OperationStatus, and a non-ok status makes these methods return null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader,
IXSDAttributeContainer {
public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

public static final String TAG = "SUPPORTED-CONFIG-VARIANT";

public static final String ATTR_NAME = "RANGE";

/**
 * Lists the allowed variant names; verifyValue checks each written value against it.
 */
public static final Restriction RESTRICTION = new Restriction(
"[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

/**
 * Maps XML attribute names to their readers; both listed names map to IGNORE_ELEMENT, and
 * startAttribute returns null for any other name.
 */
private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
    2);

static {
s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
}

public static Content write(INode context, WriterOptions options,
        OperationStatus status) {
// The values returned here have already been filtered by the restriction.
CommentedValues attrValues = getValues(context, options, status);
if (!status.isOk()) {
return null;
}
// No values from the hook means no element is written.
if (attrValues == null) {
return null;
}    
String[] values = attrValues.getValues();
// Holds the comments and one child per value; e.g. values {VARIANT-PRE-COMPILE, VARIANT-LINK-TIME}
// give two TAG children in that order.
Content content = new Content();
content.addPreComment(attrValues.getPreComment());
content.addPostComment(attrValues.getPostComment());
// A null value array still yields a Content that carries only the comments.
if (values != null) {
for (String attrValue : values) {
Content attr = new Content(TAG, attrValue);
content.add(attr);
}
}
return content;
}

public static CommentedValues getValues(INode context,
    WriterOptions options, OperationStatus status) {
Restriction restr = RESTRICTION;
// Delegates with ATTR_NAME and the restriction, so the hook reads the RANGE attribute of context.
CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE
        .getValues(context,ATTR_NAME, restr, options, status);
if (!status.isOk()) {
return null;
}    
if (cValues != null) {
    List<String> verifiedValues = new ArrayList<String>();
    String[] values = cValues.getValues();
    if (values != null) {
        for (String value : values) {

            // Violations are reported under ATTR_NAME rather than TAG.
            if (verifyValue(context,ATTR_NAME, value, options, status)) {
                verifiedValues.add(value);
            }
            if (!status.isOk()) {
                return null;
            }

        }
    }
    // Replaces the values in the same object, keeping its comments; values rejected while status
    // stays ok are simply absent.
    cValues.setValues(verifiedValues.toArray(new String[verifiedValues
            .size()]));
}
return cValues;
}

/**
* Verifies a single value against the RESTRICTION
* @param value the value to check
* @param status the OperationStatus to which errors etc. should be logged
* @return true if the test succeeded
*/
public static boolean verifyValue(INode context, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
// With validation off, every value passes and nothing is logged.
if (!options.isValidationEnabled()) {
    return true;
}
// The violation message includes the restriction's text so the allowed names are shown.
if (!RESTRICTION.isValid(value)) {
    status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
            context,attribName, value, RESTRICTION.toString()));
    return false;
}
return true;
}

/**
* @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
* lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
* lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, OperationStatus)
*/
public IXSDAttributeReader startAttribute(String attrName,
        XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {
// Unknown attribute names yield null.
return s_attributes.get(attrName);
}

/**
* @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(
* lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
* lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, OperationStatus)
*/
public IGenericReader startElement(XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status) {
// This element has no child readers; every child gets null.
return null;
}

public Object endElement(IXMLParser parser, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status) {
Object ret = null;

// ATTR_NAME is RANGE, so this body always runs.
if (!ATTR_NAME.equals("")) {
    try {

        String value = xmlNode.getContent();
        
        // The asc30 hook may rewrite the raw text or return null, and a null leaves no attribute
        // created.
        value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNode,value,options,status);
        if (status.isOk()) {
            // The attribute is built only if status is still ok after the hook.
            ret = (value == null) ? (null) : 
                   (ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value}));
        }
        
    } catch (InvalidOperationException ex) {
        // A creation failure is logged and ret stays null.
        status.addStatus(ex.getStatus());
    }
}
return ret;
}
}
