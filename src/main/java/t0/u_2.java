package t0;

import androidx.fragment.app.Fragment;

public class u_2 extends Fragment {
}
