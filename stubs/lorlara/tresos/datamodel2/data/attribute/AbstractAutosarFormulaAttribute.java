// Stand-in for the host tool's AbstractAutosarFormulaAttribute: a computed attribute given by
// AUTOSAR formula expressions with their queries. The stand-in keeps the formulas (they are read
// and written back) and reports them as not evaluable when a value is asked for.
package lorlara.tresos.datamodel2.data.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;

public abstract class AbstractAutosarFormulaAttribute extends AbstractAttribute implements IAutomaticAttribute {

	/** A named query whose value is an expression. */
	public static class Query {

		private final String queryName;
		private final String value;

		public Query(String queryName, String value) {
			this.queryName = queryName;
			this.value = value;
		}

		public String getQueryName() {
			return queryName;
		}

		public String getValue() {
			return value;
		}
	}

	/** A (possibly named) formula with the queries it uses. */
	public static class FormulaExpression {

		private final String name;
		private String formula;
		private final List<Query> querys = new ArrayList<Query>();

		public FormulaExpression(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getFormula() {
			return formula;
		}

		public void setFormula(String formula) {
			this.formula = formula;
		}

		public void addQuery(Query query) {
			querys.add(query);
		}

		public List<Query> getQuerys() {
			return querys;
		}
	}

	private List<FormulaExpression> formulaExpressions = new ArrayList<FormulaExpression>();

	protected AbstractAutosarFormulaAttribute(String name, String type) {
		super(name, type, false);
	}

	public void addFormulaExpressions(FormulaExpression expression) {
		formulaExpressions.add(expression);
	}

	public Collection<FormulaExpression> getFormulaExpressions() {
		return formulaExpressions;
	}

	@Override
	public String[] getValues(INode node) throws InvalidOperationException {
		throw new InvalidOperationException(NodeErrors.notEvaluable(node, getName(), toString()));
	}

	@Override
	public Object clone() {
		AbstractAutosarFormulaAttribute copy = (AbstractAutosarFormulaAttribute) super.clone();
		copy.formulaExpressions = new ArrayList<FormulaExpression>(formulaExpressions);
		return copy;
	}

	/** The formulas. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (FormulaExpression expression : formulaExpressions) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(expression.getName() == null ? "" : expression.getName() + ": ").append(expression.getFormula());
		}
		return sb.toString();
	}
}
