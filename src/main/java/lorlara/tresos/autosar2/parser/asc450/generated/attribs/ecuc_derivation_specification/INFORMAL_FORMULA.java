/*
 * Reads an INFORMAL-FORMULA XML element into a data-model attribute named by ATTR_NAME, and writes
 * it back out. Both text extraction and serialization are delegated to the
 * ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA hook singleton. While parsing, startAttribute is
 * asked about each XML attribute and startElement about each child element. Every listed attribute
 * and child tag maps to the shared ignore reader, so only the element's own value is used.
 * endElement builds the attribute from that value and passes it to the hook's endElement, which
 * decides the final result.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * &lt;xs:element name = "INFORMAL-FORMULA">&lt;/xs:element>
 */
@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer {
   /**
    * One shared instance serves every element, since the class keeps no per-parse state.
    */
   public final static INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();
   public final static String TAG = "INFORMAL-FORMULA";
   public final static String ATTR_NAME = "CALCULATION-FORMULA";
   /**
    * Maps known XML attribute names to the reader that handles them; it is filled once in the
    * static block and only read after that.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes;
   static {
      s_attributes = new HashMap<String, IXSDAttributeReader>(8);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Serialization is handed entirely to the hook; this method adds no checks of its own.
    */
   public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
      return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node, options, status);
   }

   /**
    * Returns true whether or not validation is enabled, and never adds anything to status.
    */
   public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
      if (!options.isValidationEnabled()) {
         return true;
      }
      // No validation available for INFORMAL_FORMULA
      return true;
   }

   /**
    * Returns the ignore reader for the six listed names and null for any other name, since
    * HashMap.get yields null for a missing key.
    */
   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Child elements such as FORMULA-CAPTION or TEX-MATH are consumed by the ignore reader; any
    * other tag gets null.
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      final String tag = xmlNode.getLocalName();
      if (tag.equals("FORMULA-CAPTION")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("L-GRAPHIC")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("VERBATIM")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("TEX-MATH")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("GENERIC-MATH")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("VARIATION-POINT")) {
         return ASParserFactory.IGNORE_ELEMENT;
      }
      return null;
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      Object ret = null;
      if (!ATTR_NAME.equals("")) {
         try {
            String value = null;
            // The hook extracts the text; value starts as null and is passed in as the prior
            // value.
            value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
            // A failure recorded by the hook stops the read before any attribute is built.
            if (!status.isOk()) {
               return null;
            }
            // A null value yields no attribute, but the hook's endElement below is still called,
            // with null.
            ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
         } catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      // The hook decides the final object returned to the parser, given the attribute built here
      // or null.
      return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
   }
}
