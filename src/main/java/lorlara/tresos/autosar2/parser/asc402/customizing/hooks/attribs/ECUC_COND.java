/*
 * Translates an ECUC-COND XML element into an ENABLE data attribute while reading, and turns such
 * an attribute back into ECUC-COND content while writing. The reader puts the first
 * CONDITION-FORMULA text and every ECUC-QUERY under each ECUC-QUERYS child into one
 * FormulaExpression. The writer emits the formula and queries of the first expression and passes
 * each text through the ARXML formula conversion. The two directions share only the element-name
 * constants and the stateless singleton.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.AbstractAutosarFormulaAttribute.FormulaExpression;
import lorlara.tresos.datamodel2.data.attribute.AbstractAutosarFormulaAttribute.Query;
import lorlara.tresos.datamodel2.data.attribute.EcucCondAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.Collection;
import java.util.List;

/**
 * Hook for ECUC-COND node.
 *
 */
public class ECUC_COND implements IParsedHook, IWriteHook {
	
	/**
	 * The reader uses these names to look up children, and the writer uses them to name the
	 * Content it builds, so both directions use the same element names.
	 */
	private static final String ECUC_COND = "ECUC-COND";
	private static final String ECUC_QUERY_EXPRESSION = "ECUC-QUERY-EXPRESSION";
	private static final String SHORT_NAME = "SHORT-NAME";
	private static final String ECUC_QUERY = "ECUC-QUERY";
	private static final String ECUC_QUERYS = "ECUC-QUERYS";
	private static final String CONDITION_FORMULA = "CONDITION-FORMULA";

	public static final ECUC_COND INSTANCE = new ECUC_COND();
	
	/**
	 * {@inheritDoc}
	 */
	public Object endElement(Object result, XMLNode xmlEcucCondNode, 
			AbstractReaderOptions options, OperationStatus status) {
		try {
			// Children are matched by local name with a null namespace argument, and each element
			// may occur several times, so whole lists are kept and checked below.
			List<XMLNode> conditionFormulaNodes = xmlEcucCondNode.getXmlNodeChilds(null,CONDITION_FORMULA);
			List<XMLNode> ecucQuerysNodes = xmlEcucCondNode.getXmlNodeChilds(null,ECUC_QUERYS);
			// An ECUC-COND with neither a formula nor queries produces no attribute at all.
			if(conditionFormulaNodes.isEmpty() && ecucQuerysNodes.isEmpty()) {
				return null;
			}
			IAttribute enableAttribute = ASDataModelFactory.INSTANCE.createAttribute(IAttributeConstants.ATTR_ENABLE,"EcucCond");
			// The factory result is filled only when it is an EcucCondAttribute; any other
			// attribute type is still returned, just without formula or queries.
			if(enableAttribute instanceof EcucCondAttribute) {
				EcucCondAttribute ecucCondAttribute = (EcucCondAttribute) enableAttribute;
				// One expression is created per element and attached before it is filled, so the
				// helpers below fill the instance the attribute already holds.
				FormulaExpression formulaExpression = new FormulaExpression(null);
				ecucCondAttribute.addFormulaExpressions(formulaExpression);
				setFormula(conditionFormulaNodes, formulaExpression, status);
				addEcucQuerys(ecucQuerysNodes, formulaExpression);
			} 
			return enableAttribute;			
		} catch(InvalidOperationException ex) {
			// Failures while creating or filling the attribute are recorded in the status instead
			// of propagating, and the method then returns null.
			status.addStatus(ex.getStatus(),ex);
		}
		return null;
	}

	/**
	 * Only the first CONDITION-FORMULA supplies the formula. A second one is reported with its
	 * file and line, while any third or later formula is neither read nor reported.
	 */
	private void setFormula(List<XMLNode> conditionFormulaNodes, 
			FormulaExpression formulaExpression,
			OperationStatus status) {
		if(conditionFormulaNodes.size()>0) {
			formulaExpression.setFormula(conditionFormulaNodes.get(0).getMixedContent());
		}
		if(conditionFormulaNodes.size()>1) {
			XMLNode superfluousFormula = conditionFormulaNodes.get(1);
			status.addStatus(ParserOperationStatus.ECUC_COND_MULTIPLE_FORMULAS(superfluousFormula.getFileAndLineInfo()));
		}
	}

	/**
	 * Every ECUC-QUERY below every ECUC-QUERYS becomes one Query, added in document order.
	 */
	private void addEcucQuerys(
			List<XMLNode> ecucQuerysNodes, 
			FormulaExpression formulaExpression)  {
		for(XMLNode ecucQuerysNode : ecucQuerysNodes) {
			List<XMLNode> ecucQueryNodes = ecucQuerysNode.getXmlNodeChilds(null, ECUC_QUERY); 
			for(XMLNode ecucQueryNode : ecucQueryNodes) {
				String queryName = null;
				String queryExpr = null;
				List<XMLNode> snNodes = ecucQueryNode.getXmlNodeChilds(null, SHORT_NAME);
				List<XMLNode> queryExprNodes = ecucQueryNode.getXmlNodeChilds(null, ECUC_QUERY_EXPRESSION);
				// A name is taken only when there is exactly one SHORT-NAME, and an expression
				// only when there is exactly one ECUC-QUERY-EXPRESSION. Zero or several leave the
				// value null, but the Query is still added.
				if(snNodes.size() == 1) {
					queryName = snNodes.iterator().next().getContent(); 
				}
				if(queryExprNodes.size() == 1) {
					queryExpr = queryExprNodes.iterator().next().getMixedContent(); 
				}
				Query query = new Query(queryName,queryExpr);
				formulaExpression.addQuery(query);
			}
		}
	}

	public Content write(INode node, AbstractWriterOptions options, OperationStatus status) {
		// The node must be an ISchemaNode or this cast throws ClassCastException; any other
		// attribute type makes the method return null, so no element is written.
		IAttribute attr = ((ISchemaNode)node).getDataAttribute(IAttributeConstants.ATTR_ENABLE);
		if(attr instanceof EcucCondAttribute) {
			Content ecucCond = new Content(ECUC_COND);
			EcucCondAttribute ecucCondAttr = (EcucCondAttribute) attr;
			Collection<FormulaExpression> formulaExpressions = ecucCondAttr.getFormulaExpressions();
			// Only the first expression is written, matching the single expression the reader
			// creates. Without any expression, an empty ECUC-COND is still returned.
			if(formulaExpressions.size()>0) {
				FormulaExpression formExpr = formulaExpressions.iterator().next();
				String convertedFormula = AbstractXMLParser.formulaToArxmlFormat(formExpr.getFormula());
				Content condFormula = new Content(CONDITION_FORMULA);
				condFormula.setValue(convertedFormula);
				ecucCond.add(condFormula);
				addEcucQuerys(ecucCond, formExpr);
			}
			return ecucCond;
		}
		return null;
	}

	private void addEcucQuerys(Content ecucCond, FormulaExpression formExpr) {
		// ECUC-QUERYS is emitted only when there is at least one query, so an expression without
		// queries writes just CONDITION-FORMULA.
		if(formExpr.getQuerys().size()>0) {
			Content ecucQuerys = new Content(ECUC_QUERYS);
			ecucCond.add(ecucQuerys);
			for(Query query : formExpr.getQuerys()) {
				Content ecucQuery = new Content(ECUC_QUERY);
				Content querySN = new Content(SHORT_NAME);
				querySN.setValue(query.getQueryName());
				Content convertedQueryExpr = new Content(ECUC_QUERY_EXPRESSION);
				// Query expressions get the same ARXML formula conversion as the condition formula
				// before being stored as element text.
				String converted = AbstractXMLParser.formulaToArxmlFormat(query.getValue());
				convertedQueryExpr.setValue(converted);
				ecucQuery.add(querySN);
				ecucQuery.add(convertedQueryExpr);
				ecucQuerys.add(ecucQuery);
			}
		}
	}
}
