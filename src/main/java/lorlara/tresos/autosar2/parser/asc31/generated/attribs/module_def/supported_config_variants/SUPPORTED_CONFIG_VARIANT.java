/*
 * Writes and reads SUPPORTED-CONFIG-VARIANT elements whose RANGE values are limited by RESTRICTION
 * to the three listed variant names. On write, getValues fetches values through the asc30
 * SUPPORTED_CONFIG_VARIANT hook and filters them through verifyValue. write then emits one
 * SUPPORTED-CONFIG-VARIANT element per surviving value, with the hook's comments attached. On
 * read, endElement passes the element's text through the same hook's getValue and stores the
 * result as a RANGE attribute. startElement returns no nested reader.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
import java.util.List;

/**
<xs:element name="SUPPORTED-CONFIG-VARIANT">
<xs:complexType>
<xs:simpleContent>
<xs:extension base="enum-alternate-name (+LSR)">
<xs:attribute name="RANGE">
<xs:restriction base="xs:NMTOKEN">
<xs:enumeration value="VARIANT-PRE-COMPILE" />
<xs:enumeration value="VARIANT-POST-BUILD" />
<xs:enumeration value="VARIANT-LINK-TIME" />
</xs:restriction>
</xs:attribute>
</xs:extension>
</xs:simpleContent>
</xs:complexType>
</xs:element>
*/

@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader
  {

    static public final SUPPORTED_CONFIG_VARIANT  INSTANCE = new  SUPPORTED_CONFIG_VARIANT();
    static public final  String TAG = "SUPPORTED-CONFIG-VARIANT";
  public final static String ATTR_NAME = "RANGE";


  /**
   * Given to the hook and re-checked per value in verifyValue, so writing and validation use the
   * same value set.
   */
  static public final Restriction RESTRICTION = new  Restriction("[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-PRE-COMPILE   ]", "", -1 );



  public static  Content write (INode node, WriterOptions writerOptions, OperationStatus status)   {

      // A status that is not ok, or no CommentedValues at all, returns null instead of an empty
      // Content.
      CommentedValues attrValues = getValues(node, writerOptions, status);
      if(!status.isOk()) 
         return null;
      if(attrValues == null)
        return null;
      String values[] = attrValues.getValues();
      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
    // Each value becomes its own child element, so {VARIANT-PRE-COMPILE, VARIANT-LINK-TIME} yields
    // two SUPPORTED-CONFIG-VARIANT elements. An empty array yields a Content carrying only the
    // comments.
    if(values!= null ) {
      for (String attrValue : values) {
          Content attr = new Content(TAG, attrValue);
          content.add(attr);
      }
    }
      return content;
  }

    public static CommentedValues  getValues (INode node, WriterOptions writerOptions, OperationStatus status)
     {
    
      // Unlike the DEST readers, this passes ATTR_NAME (RANGE) as the attribute name.
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node,  ATTR_NAME , RESTRICTION, writerOptions, status);
    if(!status.isOk()) 
        return null;
      
      if(cValues != null) {
        List<String> verifiedValues = new ArrayList<String>();
        String [] values = cValues.getValues();
        if(values != null) {
          for (String value : values) {
              if(verifyValue(node, ATTR_NAME, value, writerOptions, status))
                verifiedValues.add(value);
              // The first value that makes status not ok aborts with null. Rejected values under
              // an ok status are dropped, and a null array from the hook ends up as an empty one.
              if(!status.isOk())
                return null;
            }
        }
        cValues.setValues(verifiedValues.toArray(new String [verifiedValues.size()]));
      }
      return cValues;
    }


    public static  boolean verifyValue (INode node, String attribName, String value, AbstractWriterOptions writerOptions, OperationStatus status) {

     // With validation off, every value is accepted and no restriction report is made.
     if(!writerOptions.isValidationEnabled())
          return true;

      if(!RESTRICTION.isValid(value)) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION (node, attribName, value, RESTRICTION.toString()));
        return false;
      } else
        return true;
    }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,  AbstractReaderOptions readerOptions, OperationStatus status) {
    // The element has only simple content, so no reader is supplied for children.
    return null;
  }


  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,  AbstractReaderOptions readerOptions, OperationStatus status) {

      Object ret;
    
      // ATTR_NAME is RANGE, so this branch is not taken and the element's text is always
      // processed.
      if("".equals(ATTR_NAME)) {
        return null;
      } else
        try {
          String value = xmlNode.getContent();
          // The hook may rewrite the raw text or return null. A null result yields no attribute.
          value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, readerOptions, status); 
          // If the hook made status not ok, null is returned regardless of the value.
          if(status.isOk()) {
            if(value == null)
              ret = null;
            else {
    
              ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String [] {value});
    
              return ret;
            }
          }
          else
           return null;
        } catch (InvalidOperationException ex) {
          // A failure to create the attribute is recorded in status, and null is returned.
          status.addStatus(ex.getStatus());
          return null;
        }
    return ret;

  }

}
