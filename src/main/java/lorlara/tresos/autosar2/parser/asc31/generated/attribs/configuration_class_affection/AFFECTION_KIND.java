/*
 * Converts the AFFECTION-KIND element between the data model and XML content. On writing, write
 * calls getValues, which fetches the node's values from the asc21 AFFECTION_KIND hook and filters
 * them through verifyValue against RESTRICTION. write then wraps the single permitted value in a
 * Content child named ATTR_NAME, together with the hook's pre- and post-comments. On reading,
 * endElement passes the element text through the same hook's getValue and builds a one-valued
 * model attribute. Errors are added to the shared OperationStatus, and write and getValues return
 * null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.configuration_class_affection;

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
 * Generated reader for element "AFFECTION-KIND".
 */
@Customized
public class AFFECTION_KIND implements IGenericReader {

  public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

  public static final String     TAG      = "AFFECTION-KIND";
  public static final String     ATTR_NAME      = "AFFECTION-KIND";
  /**
   * Written values are checked against this restriction, whose text lists five kind literals; its
   * toString goes into violation messages.
   */
  public static final Restriction RESTRICTION =
      new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1);

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }    
    if (attrValues == null) {
      return null;
    }
    // The element may occur at most once: two or more verified values record a max-occurrence
    // violation and nothing is written, while an empty value array gives a Content holding only
    // the comments.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                         ATTR_NAME, 
                         1,
                         node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      // For a node holding NO-AFFECT, this adds one child Content that pairs ATTR_NAME with
      // NO-AFFECT.
      for (String attrValue : values) {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }
  
  public static CommentedValues getValues(
      INode node, WriterOptions options, OperationStatus status) {
    // get values of base class
    
    Restriction restriction;
    
    restriction = RESTRICTION;
    
    // The asc21 hook does the lookup; a not-ok status or a null result stops the call here, before
    // any value is checked.
    CommentedValues cValues = 
      lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValues(node,
                           ATTR_NAME, 
                           restriction,
                           options,
                           status);
    if (!status.isOk()) {
      return null;
    }    
    if (cValues == null) {
      return null;
    }
    // verify result values of base class
    List<String> verifiedValues = new ArrayList<String>();
    String[] values = cValues.getValues();
    if (values != null) {
      for (String value : values) {
        // Failing values are dropped; if recording the failure turns status not ok, the method
        // returns null rather than a partial list.
        if (verifyValue(node, ATTR_NAME, value, options, status)) {
          verifiedValues.add(value);
        }
        if (!status.isOk()) {
          return null;
        }
      }
    }
    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off, every value is accepted unchanged.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value) ) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                  attribName,
                                                                  value,
                                                                  RESTRICTION.toString()));
      return false;
    }
    return true;
  }


  /**
   * No child reader is supplied, because the element is handled as text content in endElement.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;    
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ATTR_NAME is a non-empty constant, so this branch is always taken.
    if (!"".equals(ATTR_NAME)) {
      try {
        String value = xmlNode.getContent();
        // The hook may rewrite or reject the raw text. An ok status with a null value produces no
        // attribute, and a not-ok status leaves ret null.
        value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValue(xmlNode, value, options, status);
        if (status.isOk()) {
          if (value == null) return null;
          ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        }
      }
      catch (InvalidOperationException ex) {
        // A factory failure is copied into status and null is returned.
        status.addStatus(ex.getStatus());
      }
    }
    return ret;      
  }
}
