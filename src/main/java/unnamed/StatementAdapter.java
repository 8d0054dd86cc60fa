/*
 * Binds each Transaction of a statement to a list row: the date; the balance, forward, withdraw,
 * refund and return amounts; and a nested member list built with MemberListAdapter2. The converted
 * flag picks one of two modes for amounts. Either raw values are tagged with the credit_tips
 * string, or values are multiplied by the Currency's convertRate and tagged with its name. The
 * same flag and currency flow unchanged down to the member and service adapters, so every nested
 * level shows amounts in one unit. Rows are recycled through a StatementViewHolder stored in the
 * view tag.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class StatementAdapter extends BaseAdapter {
    /**
     * Public and mutable; a change shows only in rows bound after it, for example after
     * notifyDataSetChanged.
     */
    public boolean converted;
    /**
     * Required whenever converted is false; no converted-mode branch here or in the nested
     * adapters reads it.
     */
    public Currency currency;
    public List<Transaction> transactions;

    public StatementAdapter(boolean z, Currency currency, List<Transaction> list) {
        this.converted = z;
        this.currency = currency;
        this.transactions = list;
    }

    public final int getCount() {
        return this.transactions.size();
    }

    public final Object getItem(int i) {
        return this.transactions.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        StatementViewHolder holder;
        // Only new rows are inflated; a recycled view already holds its StatementViewHolder as its
        // tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_statement, null);
            holder = new StatementViewHolder(view);
            view.setTag(holder);
            view2 = view;
        } else {
            holder = (StatementViewHolder) view.getTag();
            view2 = view;
        }
        Context context = view2.getContext();
        // The header appears only above the first transaction. The else branch is needed because a
        // recycled view from position 0 would otherwise keep its header visible further down the
        // list.
        if (i == 0) {
            holder.headerSpacer.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.headerSpacer.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.GONE);
        }
        Transaction transaction = this.transactions.get(i);
        // For a null transaction, only the header visibility is updated, and the recycled row
        // keeps its previous text and member list.
        if (transaction != null) {
            Transaction transaction2 = transaction;
            TextView textView = holder.dateText;
            Context context2 = context;
            // The raw trans_date string goes through DateTimeUtils.reformatDateString for display;
            // a missing date passes null.
            textView.setText(DateTimeUtils.reformatDateString(context2, transaction2.date));
            // Converted mode puts each stored amount through the #,###.### pattern unchanged and
            // appends the credit_tips text.
            if (this.converted) {
                TextView textView2 = holder.balanceText;
                Transaction transaction3 = transaction;
                Double d = Double.valueOf(transaction3.balance);
                textView2.setText(HealthUtils.createNumberFormat("#,###.###").format(d) + " " + context.getString(R.string.credit_tips));
                TextView textView3 = holder.forwardText;
                Transaction transaction4 = transaction;
                Double d2 = Double.valueOf(transaction4.forward);
                textView3.setText(HealthUtils.createNumberFormat("#,###.###").format(d2) + " " + context.getString(R.string.credit_tips));
                TextView textView4 = holder.withdrawText;
                Transaction transaction5 = transaction;
                Double d3 = Double.valueOf(transaction5.withdraw);
                textView4.setText(HealthUtils.createNumberFormat("#,###.###").format(d3) + " " + context.getString(R.string.credit_tips));
                TextView textView5 = holder.refundText;
                Transaction transaction6 = transaction;
                Double d4 = Double.valueOf(transaction6.refund);
                textView5.setText(HealthUtils.createNumberFormat("#,###.###").format(d4) + " " + context.getString(R.string.credit_tips));
                TextView textView6 = holder.returnText;
                Transaction transaction7 = transaction;
                Double d5 = Double.valueOf(transaction7.returnAmount);
                textView6.setText(HealthUtils.createNumberFormat("#,###.###").format(d5) + " " + context.getString(R.string.credit_tips));
            } else {
                // All five amounts share one rate and one currency name, which is looked up once.
                // With convertRate 0.02, balance 1500 becomes 30 and refund 250 becomes 5.
                double d6 = transaction.balance * this.currency.convertRate;
                double d7 = transaction.forward * this.currency.convertRate;
                double d8 = transaction.withdraw * this.currency.convertRate;
                double d9 = transaction.refund * this.currency.convertRate;
                double d10 = transaction.returnAmount * this.currency.convertRate;
                Context context3 = context;
                String str = this.currency.currencyCode;
                Context context4 = context3;
                String currencyName = StringUtils.getCurrencyName(context4, str);
                TextView textView7 = holder.balanceText;
                Double d11 = Double.valueOf(d6);
                textView7.setText(HealthUtils.createNumberFormat("#,###.###").format(d11) + " " + currencyName);
                TextView textView8 = holder.forwardText;
                Double d12 = Double.valueOf(d7);
                textView8.setText(HealthUtils.createNumberFormat("#,###.###").format(d12) + " " + currencyName);
                TextView textView9 = holder.withdrawText;
                Double d13 = Double.valueOf(d8);
                textView9.setText(HealthUtils.createNumberFormat("#,###.###").format(d13) + " " + currencyName);
                TextView textView10 = holder.refundText;
                Double d14 = Double.valueOf(d9);
                textView10.setText(HealthUtils.createNumberFormat("#,###.###").format(d14) + " " + currencyName);
                TextView textView11 = holder.returnText;
                Double d15 = Double.valueOf(d10);
                textView11.setText(HealthUtils.createNumberFormat("#,###.###").format(d15) + " " + currencyName);
            }
            // The withdraw, refund and return sections show only for amounts above zero; zero,
            // negative or missing values hide both the title and value layouts. Both branches set
            // visibility every time because the row may be recycled. The test reads the stored
            // amount, so conversion never changes which sections appear.
            if (transaction.withdraw <= 0.0d) {
                holder.withdrawLayout.setVisibility(View.GONE);
                holder.withdrawTitleLayout.setVisibility(View.GONE);
            } else {
                holder.withdrawLayout.setVisibility(View.VISIBLE);
                holder.withdrawTitleLayout.setVisibility(View.VISIBLE);
            }
            if (transaction.refund <= 0.0d) {
                holder.refundLayout.setVisibility(View.GONE);
                holder.refundTitleLayout.setVisibility(View.GONE);
            } else {
                holder.refundLayout.setVisibility(View.VISIBLE);
                holder.refundTitleLayout.setVisibility(View.VISIBLE);
            }
            if (transaction.returnAmount <= 0.0d) {
                holder.returnTitleLayout.setVisibility(View.GONE);
                holder.returnLayout.setVisibility(View.GONE);
            } else {
                holder.returnTitleLayout.setVisibility(View.VISIBLE);
                holder.returnLayout.setVisibility(View.VISIBLE);
            }
            // A new member adapter is built on each bind, carrying the same mode and currency into
            // the member and service rows.
            holder.memberAdapter = new MemberListAdapter2(this.converted, this.currency, transaction.members);
            holder.membersList.setAdapter(holder.memberAdapter);
        }
        return view2;
    }
}
