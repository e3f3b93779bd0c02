/*
 * Maps the data model attribute AFFECTED to and from AFFECTED-REF XML elements. On write, write
 * asks getValues for the values, which come from the asc402 AFFECTED_REF hook and are filtered
 * through verifyValue, and emits one AFFECTED-REF element per remaining value, with XSD attributes
 * taken from the same hook. On read, startAttribute resolves each XML attribute through
 * s_attributes, startElement accepts no child elements, and endElement turns the element text into
 * an AFFECTED attribute. All state is static and fixed once the class is initialized.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer {

   /**
    * Shared instance; the class keeps no per-instance state, so every caller can use this one
    * object.
    */
   public final static AFFECTED_REF INSTANCE = new AFFECTED_REF();
   public final static String       TAG                = "AFFECTED-REF";
   public final static String       ATTR_NAME          = "AFFECTED";
   /**
    * Path pattern: an optional leading slash, then slash-separated segments, each starting with a
    * letter followed by up to 1024 letters, digits or underscores. For example /Can/CanGeneral
    * fits, while /Can/1General does not because its second segment starts with a digit.
    */
   public final static Restriction  RESTRICTION        = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

   /**
    * Readers for the XML attributes recognised on this element, keyed by attribute name; a name
    * absent from the map makes startAttribute return null.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

   static {
      s_attributes.put("DEST",        ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("S",           ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T",           ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE",        ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE",ASParserFactory.IGNORE_ELEMENT);
      // INDEX is not ignored like the other names but routed to INDEXED_REF_NOT_SUPPORTED.
      s_attributes.put("INDEX",       ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   };

   /**
    * Returns null when getValues fails or yields nothing. Otherwise the pre- and post-comments go
    * on the enclosing Content and each value becomes its own child element, so two values give two
    * AFFECTED-REF elements.
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk())          return null;
      if (attrValues == null)      return null;
      String[] values = attrValues.getValues();

      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null) {
         for (String attrValue : values) {
            Content attr = new Content(
                  TAG,
                  attrValue,
                  getXSDAttributes(node, attrValue, options, status));
            // getXSDAttributes may report through status, so the check follows each element and
            // abandons the whole write rather than returning partial content.
            if (!status.isOk())   return null;
            content.add(attr);
         }
      }
      return content;
   }

   /**
    * The asc402 hook supplies the raw values, and the array is rebuilt with only the values
    * verifyValue accepts. A rejected value is dropped, and if the status it adds leaves status not
    * ok, the whole call returns null.
    */
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      Restriction restriction = RESTRICTION;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if (!status.isOk())    return null;
      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null) {
            for(String value : values) {
               if (verifyValue(node, ATTR_NAME, value, options, status)) {
                  verifiedValues.add(value);
               }
               if (!status.isOk())  return null;
            }
         }
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * With validation disabled every value passes. Otherwise a value outside RESTRICTION records
    * VIOLATED_RESTRICTION, naming the node, the attribute, the value and the pattern, and the
    * method returns false.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if (!options.isValidationEnabled())                               return true;
      if (!RESTRICTION.isValid(value)) {
                                                                        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,RESTRICTION.toString()));
                                                                        return false; 
      }
      return true;
   }

   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }
   
   /**
    * No child elements are read, so null is returned for every child.
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {return null;}

   /**
    * ATTR_NAME is AFFECTED, so the else branch runs. The element text goes through the asc402
    * hook's getValue, and a non-null result becomes a single-valued AFFECTED attribute. A null
    * result yields null, and an InvalidOperationException has its status merged before null is
    * returned.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret;
      if (ATTR_NAME.equals("")) {
         ret = null;
      } else {
         try {
            String value = xmlNode.getContent();
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk())  return null;
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
         }catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }

};
