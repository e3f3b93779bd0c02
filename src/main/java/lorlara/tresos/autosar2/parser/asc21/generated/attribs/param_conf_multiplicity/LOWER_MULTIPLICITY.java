/*
 * Writes and reads the LOWER-MULTIPLICITY element for one data node. It uses the class of the same
 * name in the asc20 customizing hooks package for value lookup and the parentParsed callbacks.
 * When writing, write calls getValues, which fetches the node's values from that hook and keeps
 * those accepted by verifyValue. write then wraps at most one remaining value into a Content
 * element with the hook's comments. When reading, endElement does not forward; it builds an
 * attribute directly from the element text through ASDataModelFactory, and both parentParsed hooks
 * pass their arguments to the asc20 hook instance.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Attribute reader / writer
 *
 * <p>
 * The class holds no state, so the shared INSTANCE can be used.
 * </p>
 *
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook {

   /**
    * Shared instance used by the reader framework; the write-side methods are static.
    */
   public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

   /**
    * The XML-Tag for signaling end of XML-Element
    */
   public static final String TAG = "LOWER-MULTIPLICITY";

   /**
    * Same text as TAG; passed to the hook as the attribute name when looking up the node's values.
    */
   public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

   /**
    * Returns null on an error status, when no values exist, or when more than one value survives
    * verification; otherwise returns a Content with one child element per value.
    */
   public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
   {
      final CommentedValues attrValues = getValues(node,
                                                   options,
                                                   status);
      // Tested before the null check, since getValues returns null both on failure and when the
      // hook found nothing.
      if (!status.isOk())
         return null;
      if (attrValues == null)
         return null;

      // to much values for single value case
      if (attrValues.size() > 1)
      {

         // Reported with a maximum of 1; nothing is written, rather than writing only the first
         // value.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("LOWER-MULTIPLICITY",
                                                                                 1,
                                                                                 node));
         return null;

      }

      final String[] values = attrValues.getValues();

      // The outer Content carries only the comments; if every value was rejected, it is still
      // returned, with no child element.
      final Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null)
         for (final String attrValue : values)
         {
            // Each child element is named with the literal tag and has the value as its text.
            final Content attr = new Content("LOWER-MULTIPLICITY",
                                             attrValue);
            content.add(attr);
         }
      return content;
   }

   /**
    * @param node the current node
    * @param options the writerOptions
    * @param status for status output and errors
    * @return the verified values, or null
    */
   public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
   {

      // No restriction goes to the hook; checking happens afterwards in verifyValue.
      final Restriction restriction = null;

      // The lookup goes through the asc20 customizing hook, so a change to that class also changes
      // what this asc21 writer emits.
      final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(node,
                                                                                                                                             ATTR_NAME,
                                                                                                                                             restriction,
                                                                                                                                             options,
                                                                                                                                             status);

      // Stops before verification if the hook lookup reported an error.
      if (!status.isOk())
         return null;

      // verify and handle write restrictions only if values were found
      if (cValues != null)
      {

         // Keeps the accepted values in the order the hook returned them.
         final List<String> verifiedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if (values != null)
            for (final String value : values)
            {
               // checks the value restrictions unless validation is disabled
               if (verifyValue(node,
                               "LOWER-MULTIPLICITY",
                               value,
                               options,
                               status))
               {
                  // add value only if valid
                  verifiedValues.add(value);
               }
               // If the status is no longer OK after a value is checked, null is returned instead
               // of a partial list.
               if (!status.isOk())
               {
                  // leave local
                  return null;
               }
            }
         // Replaces the values in place, so the result keeps the hook's comments but holds only
         // accepted values.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * Verification of given value
    *
    * @param node the current datanode which the content belonging to
    * @param attribName to put in error messages
    * @param value the value
    * @param options - the options
    * @param status for status output and errros
    * @return true, if valid
    */
   public static boolean verifyValue(final INode node,
                                     final String attribName,
                                     final String value,
                                     final AbstractWriterOptions options,
                                     final OperationStatus status)
   {

      // With validation disabled, every value is accepted, null included, and Helper is not
      // called.
      if (!options.isValidationEnabled())
         // no validation required, return
         return true;

      // A value that fails Helper.isValidstring records CANNOT_WRITE_INVALID_VALUE for the node
      // and returns false, so getValues drops it.
      if (!Helper.isValidstring(value))
      {

         status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));

         return false;
      }

      return true;
   }

   /**
    * Returns null, so this element opens no nested reader.
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      return null;
   }

   /**
    * Builds an attribute named TAG from the element's text and returns it as the parsed result;
    * returns null when the factory throws.
    */
   @Override
   public Object endElement(final IXMLParser parser,
                            final XMLNode xmlNode,
                            final AbstractReaderOptions options,
                            final OperationStatus status)
   {

      Object ret = null;
      if (TAG.equals(""))
      {

         // attribute embedded in another tag: nothing to read here
         ret = null;
      }
      else
         try
         {

            // Reads the raw text of the element; no trimming or number conversion happens here.
            String value = xmlNode.getContent();

            // value not null
            if (value == null)
               value = "";

            // The factory receives a one-element value array, so an element with absent content
            // gives an attribute with a single empty value rather than no attribute.
            ret = (value == null) ? null
                                 : ASDataModelFactory.INSTANCE.createAttribute(TAG,
                                                                               new String[] { value });
         }
         catch (final InvalidOperationException ex)
         {

            // A factory failure is reported through the exception's own status, and null is
            // returned, so the parent receives no attribute.
            status.addStatus(ex.getStatus());
            return null;
         }

      return ret;
   }

   /**
    * Passes the parent's result to the asc20 hook before the parent is processed; the hook's
    * return value replaces that result.
    */
   @Override
   public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {

      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result,
                                                                                                                         xmlNode,
                                                                                                                         options,
                                                                                                                         status);

   }

   /**
    * Same forwarding to the asc20 hook, but called after the parent element is processed.
    */
   @Override
   public Object parentParsedPost(final Object result,
                                  final XMLNode xmlNode,
                                  final AbstractReaderOptions options,
                                  final OperationStatus status)
   {

      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result,
                                                                                                                          xmlNode,
                                                                                                                          options,
                                                                                                                          status);
   }
}
